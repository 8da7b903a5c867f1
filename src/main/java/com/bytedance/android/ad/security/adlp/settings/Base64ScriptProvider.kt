/*
 * Supplies JavaScript to run on a page: a non-empty base64_script taken from ScriptConfig's JSON
 * wins, otherwise the inline script scans every element for data-URI images and hands each payload
 * to window.SendBase64Image2AdSec.send.
 */
package com.bytedance.android.ad.security.adlp.settings

/**
 * In the built-in script a background of url("data:image/png;base64,AAAA") is cut by slice(4, -1)
 * and unquoted, then sent as "adsec_base64:AAAA"; one error ends the whole loop silently.
 */
internal class Base64ScriptProvider(
    private val scriptConfig: ScriptConfig
) : () -> String {
    // Falls back to the built-in script that reports base64 images on the page
    override fun invoke(): String = scriptConfig.json?.optString("base64_script")
        .takeIf { !it.isNullOrEmpty() }
        ?: """
                (function() {
                    try {
                        var elementList = document.getElementsByTagName("*")
                        for (i = 0; i < elementList.length; i++) { 
                            let re = RegExp('^data:image\\/\\w+;base64,')
                            var src
                            if ("img" == elementList[i].tagName.toLowerCase()) {
                                var src = elementList[i].src
                            } else {
                                var src = elementList[i].style.backgroundImage.slice(4, -1).replace(/["']/g, "")
                            }
                            if (re.test(src)) {
                                window.SendBase64Image2AdSec.send("adsec_base64:" + src.replace(re, '').trim())
                            }
                        } 
                    } catch (error) { }
                })();
                """

}
