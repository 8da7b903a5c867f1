/*
 * Splits an inline CSS string into trimmed property/value pairs and keeps only the pairs whose
 * property name is in a fixed allow-list. The allow-list is built once, on first use.
 */
package com.bytedance.ies.xelement.pickview.css

object CssPropertyFilter {
    
    // 仅支持这些属性
    val supportedProperties by lazy {
        listOf(
            CssPropertyNames.fontSize(),
            CssPropertyNames.fontFamily(),
            CssPropertyNames.fontVariant(),
            CssPropertyNames.cellSpacing(),
            CssPropertyNames.cellPadding(),
            CssPropertyNames.color(),
            CssPropertyNames.lineHeight(),
        )
    }
    
    fun parseStyleDeclarations(cssString: String): List<Pair<String, String>> {
        val declarations = cssString.split(";")
            .mapNotNull { declaration ->
                val parts = declaration.split(":")
                // A piece with no colon or with more than one is dropped whole. For example,
                // "a:b:c" splits into 3 parts and yields nothing. The empty piece after a trailing
                // semicolon splits into 1 part and is dropped the same way.
                if (parts.size == 2) {
                    val property = parts[0].trim()
                    val value = parts[1].trim()
                    property to value
                } else {
                    null
                }
            }
        
        // 过滤掉不支持的属性
        return declarations.filter { (property, _) ->
            supportedProperties.contains(property)
        }
    }
}
