/*
 * Signs and optionally encrypts POST requests sent to the API host, and decrypts their responses.
 * For a matching URL, intercept runs secureRequest and proceeds. It then passes the X-Timestamp
 * response header to TimeDiff, so later request timestamps follow server time, and finishes with
 * decryptResponse. Both directions derive their key from a salt: the request sends its salt in
 * X-Salt, and the response's own X-Salt header decides whether its body is decrypted. Requests to
 * other hosts pass through unchanged.
 */
package com.bytedance.sdk.djx.net.interceptors

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.retrofit2.mime.TypedOutput
import com.bytedance.retrofit2.q
import com.bytedance.sdk.djx.net.ApiConstants
import com.bytedance.sdk.djx.net.response.TokenManager as TokenHelper
import com.bytedance.sdk.djx.utils.CipherUtils
import com.bytedance.sdk.djx.utils.SecurityUtils
import com.bytedance.sdk.djx.utils.TimeDiff
import com.bytedance.sdk.djx.core.CoreConfig
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

/**
 *
 * 在请求和返回中增加加密和解密的动作
 */

public class SecureInterceptor(private val partner: String) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        var request = chain.request()
        // A null URL does not compare as true, so it takes the pass-through path.
        if (request.url?.contains(ApiConstants.getHost()) == true) {
            request = secureRequest(chain.request())
            val response = chain.proceed(request)
            // Time sync reads only headers, and any failure inside it is swallowed, so it never
            // blocks the response.
            syncServerTime(response)
            return decryptResponse(response)
        }

        return chain.proceed(chain.request())
    }

    /**
     * The header is in seconds. Example: 1000 s from the server against a device clock of 999500
     * ms stores a diff of 500 ms. A missing header defaults to "0", which the positive check
     * skips, and a non-numeric value throws inside the try.
     */
    private fun syncServerTime(response: SsResponse<*>) {
        try {
            //获取服务器时间，同步本浅差
            val timestamp = response.headers().firstOrNull { it.name == "X-Timestamp" }?.value ?: "0"
            val serverTime = timestamp.toLong()
            if (serverTime > 0) {
                val diff = serverTime * 1000 - System.currentTimeMillis()
                TimeDiff.getInstance().update(diff)
            }
        } catch (ignored: Throwable) {
        }
    }


    /**
     * A body counts as encrypted only when a non-empty X-Salt header is present, matched ignoring
     * case. Otherwise the response comes back untouched.
     */
    private fun decryptResponse(response: SsResponse<*>): SsResponse<*> {
        val salt = response.headers().firstOrNull { it.name.equals("X-Salt", ignoreCase = true) }?.value ?: ""
        if(!TextUtils.isEmpty(salt)){
            //有加密（加密后是 Base64编码 、  utf-8编码）
            val body = response.body() as String
            //1、Base64 数据
            val base64Bytes = Base64.decode(body, Base64.DEFAULT)
            //2、根据salt生成密钥
            val key = SecurityUtils.deriveKey(salt)
            //3、解密，返回原始数据
            val bytes = CipherUtils.decrypt(base64Bytes, key)
            if (response.isSuccessful) {
                return SsResponse.success(
                    String(
                        bytes!!,
                        Charset.forName("utf-8")
                    )
                    , response.raw()
                )
            } else {
                // On failure the decrypted bytes are dropped, and the error is rebuilt from the
                // original error body.
                return SsResponse.error<String>(response.errorBody(), response.raw())
            }
        }
        return response
    }

    /**
     * 对Post请求进行签名和加密
     *  X-Timestamp: 时间戳(秒)、X-Nonce：随机数、X-Access-Token：token、X-Signature：签名
     *  X-Salt：随机的盐值，用于加解密传输。
     *      如果请求数据没有加密，没有X-Salt这个字段
     *
     *  统一：
     *      TimeDiff.getInstance().getServerTimeMillis() 获取时间
     *      TokenHelper.getInstance().getToken() 获取token
     *      SecurityUtils.sign() 所有sign的算法都用这个
     *      SecurityUtils.generateSalt() 加密用的salt
     *      SecurityUtils.generateNonce() 非加密生成随机数
     *      CipherUtils.encrypt, CipherUtils.decrypt : 所有加解密的算法都用这个
     *
     */
    private fun secureRequest(request: Request): Request {
        // 只处理 POST 方法
        if (!"POST".equals(request.method, ignoreCase = true)) {
            return request
        }

        // hasEncrypted depends only on whether generateSalt returned a non-empty value. The salt
        // both derives the encryption key and is sent in X-Salt, so the server can derive the same
        // key.
        val salt = SecurityUtils.generateSalt()
        val token = TokenHelper.getInstance().getToken()
        val nonce = SecurityUtils.generateNonce()
        // Server-adjusted milliseconds become whole seconds, for example 1234567 becomes "1234".
        // The same string is signed and sent as X-Timestamp.
        val timestamp =  (TimeDiff.getInstance().getServerTimeMillis() / 1000).toString()

        // 条件判断
        val hasEncrypted = !TextUtils.isEmpty(salt);

        // 获取原始RequestBody
        val originalRequestBody = request.body
        // Bodies that are not TypedOutput are sent as they are, with no signature or security
        // headers.
        if (originalRequestBody !is com.bytedance.retrofit2.mime.TypedOutput) {
            return request
        }


        // writeTo fills baos once. Its bytes feed both the UTF-8 text that is signed and the input
        // to encryption.
        val baos = ByteArrayOutputStream()
        // 把原始请求body转化成输出的流
        originalRequestBody.writeTo(baos)
        val originalTextBody = baos.toByteArray().toString(StandardCharsets.UTF_8)
        //1、根据salt生成密钥, 如果原来body没加密，不用发salt
        var newTextBody = ""
        if(hasEncrypted){
            val key = SecurityUtils.deriveKey(salt)
            //2、加密
            val encryptBytes = CipherUtils.encrypt(baos.toByteArray(), key)
            //3、转 BASE64
             newTextBody = android.util.Base64.encodeToString(encryptBytes, Base64.DEFAULT)
        }
        // 签名使用原始的请求内容
        val sign = SecurityUtils.sign(timestamp, nonce, originalTextBody)

        // 构造新拦截器里的请求结构
        val url = request.url
        // siteid is added only when the URL has no non-empty value for it; an existing value is
        // kept.
        val quaryBuilder = Uri.parse(url)
        var newUrl =
            if (TextUtils.isEmpty(quaryBuilder.getQueryParameter("siteid"))) {
                Uri.parse(url)
                    .buildUpon()
                    .appendQueryParameter("siteid", CoreConfig.siteId)
                    .build().toString()
            } else {
                url
            }

        val builder = request.newBuilder().url(newUrl)
        val reqHeaders = ArrayList<Header>()
        // Existing headers are copied first and the security headers are appended, then the whole
        // list is handed to builder.headers.
        reqHeaders.addAll(request.headers)

        // 增加新的requestBody
        if(hasEncrypted){
            // The Base64 ciphertext becomes the new body with the original MIME type. Without a
            // salt, builder.post is not called.
            builder.post(
                q.a(
                    RequestBody.create(
                        request.body.mimeType().toMediaTypeOrNull(),
                        newTextBody
                    )
                )
            )
        }

        if(hasEncrypted){
            reqHeaders.add(Header("X-Salt", salt))
        }
        // Nonce, token and signature headers are skipped when empty, but X-Timestamp is always
        // added.
        if (!TextUtils.isEmpty(nonce)) {
            reqHeaders.add(Header("X-Nonce", nonce))
        }
        reqHeaders.add(Header("X-Timestamp", timestamp))
        if (!TextUtils.isEmpty(token)) {
            reqHeaders.add(Header("X-Access-Token", token))
        }
        if (!TextUtils.isEmpty(sign)) {
            reqHeaders.add(Header("X-Signature", sign))
        }
        builder.headers(reqHeaders)
        return builder.build()
    }
}
