/*
 * Writes an OkHttp exchange to DebugLog as one text block: tag, request line, headers and body,
 * then status, headers and body of the response. Full logging runs only when
 * RetrofitClient.isEnabled is true, the URL is not the token check, and ignoredClasses contains
 * the current tag. In every other case the request proceeds untouched, though failures in the tag
 * case are still recorded. Response bodies are read from a buffered copy, so the caller still
 * receives the whole body. The finished text is URL-decoded before it is logged.
 */
package app.http.interceptor

import com.lornenex.calverel.app.core.net.RetrofitClient
import com.lornenex.calverel.app.core.utils.Logger
import t.DebugLog
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource
import report.ThrowableUtils
import java.io.EOFException
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * 网络请求日志拦截器
 * 功能：记录请求和响应的详细信息，包括请求头、参数、错误信息
 * 使用方法：在OkHttpClient中添加拦截器
 */
class LoggingInterceptor : Interceptor {
    
    /**
     * Values of header names in this set are replaced in the log. The name match is
     * case-sensitive, and with the set empty every value is written as is.
     */
    private val redactedHeaders: Set<String> = emptySet()
    
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val bean = RetrofitClient.isEnabled
        val request = chain.request()
        val url = request.url.toString()
        if (!bean || url.contains("fourG/appAccount/judgeTokenIsEffective")) {
            return chain.proceed(request)
        }
        val classList = RetrofitClient
        // Outside the tag case, exceptions are recorded with the URL and rethrown, and nothing is
        // logged.
        if (!classList.ignoredClasses.contains(classList.tag)) {
            try {
                return chain.proceed(request)
            } catch (e: Exception) {
                ThrowableUtils.record(e, RuntimeException(request.url.toString()))
                throw e
            }
        }

        val builder = StringBuilder()
        //拼接tag
        builder.append(classList.tag).append("\n")

        
        val requestBody = request.body
        val connection = chain.connection()
        // chain.connection() is null when no connection is attached, and then the protocol part is
        // empty.
        val requestStartMessage = (("${request.method} ${request.url}${connection?.protocol() ?: ""}"))
        builder.append(requestStartMessage).append("\n")

        if (requestBody != null) {
            // contentLength() is -1 when the length is unknown, so this line can read "(-1-byte
            // body)".
            builder.append("(${requestBody.contentLength()}-byte body)").append("\n")
        }
        
        val headers: Headers = request.headers
        // Request headers are listed only when there is a body, and Content-Type and
        // Content-Length are skipped because they were already taken from the body.
        if (requestBody != null) {
            val contentType = requestBody.contentType()
            contentType?.let {
                builder.append("Content-Type: ").append(it).append("\n")
            }

            if (requestBody.contentLength() != -1L) {
                builder.append("Content-Length: ").append(requestBody.contentLength()).append("\n")
            }

            var i = 0
            val count = headers.size
            while (i < count) {
                val name = headers.name(i)

                if (HEADER_CONTENT_TYPE.equals(name, ignoreCase = true) ||
                    HEADER_CONTENT_LENGTH.equals(name, ignoreCase = true)) {
                    i++
                    continue
                }
                logHeader(headers, i, builder)
                i++
            }

            // Bodies with an encoding other than identity or gzip are omitted rather than printed
            // as text.
            if (!hasEncodedBody(request.headers)) {
                val buffer = Buffer()
                requestBody.writeTo(buffer)

                var charset: Charset? = UTF8
                contentType?.let {
                    // charset(UTF8) falls back to UTF8 when the type names no charset, which is
                    // why the later !! holds.
                    charset = it.charset(charset)
                }

                // With no content type, or a multipart one, the body is neither printed nor
                // reported as omitted.
                if (contentType != null && !contentType.toString().contains("multipart")) {
                    if (isPlaintext(buffer)) {
                        builder.append(buffer.readString(charset!!)).append("\n")
                        builder.append("${request.method} (${requestBody.contentLength()}-byte body)").append("\n")
                    } else {
                        builder.append("${request.method} (binary ${requestBody.contentLength()}-byte body omitted)").append("\n")
                    }
                }
            } else {
                builder.append("${request.method} (encoded body omitted)").append("\n")
            }
        }

        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            ThrowableUtils.record(e, RuntimeException(request.url.toString()))
            val message = "HTTP FAILED: $e"
            builder.append(message).append("\n")
            DebugLog.error(decodeLog(builder.toString()))
            throw e
        }

        val responseBody = response.body
        // A missing body or an unknown length both give -1, shown as "unknown-length".
        val contentLength = responseBody?.contentLength() ?: -1L
        val bodySize = if (contentLength != -1L) {
            "$contentLength-byte"
        } else {
            "unknown-length"
        }
        builder.append(
            "${response.code}${if (response.message.isEmpty()) "" else " " + response.message} ${response.request.url} " +
                    "($bodySize body)")
                .append("\n")

        var i = 0
        val count = response.headers.size
        while (i < count) {
            val name = response.headers.name(i)

            Logger.debug(TAG,"intercept: $name")

            logHeader(response.headers, i, builder)
            i++
        }

        // promisesBody() is false for responses such as HEAD or 204, and then only "HTTP" is
        // added, with no newline.
        if (!response.promisesBody()) {
            builder.append("HTTP")
        } else if (hasEncodedBody(response.headers)) {
            builder.append("HTTP (encoded body omitted)")
        } else {
            val source = responseBody!!.source()
            // Requesting Long.MAX_VALUE pulls the whole body into source.buffer without consuming
            // it, so the caller can still read it.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer

            var gzippedLength: Long? = null
            if ("gzip".equals(response.headers[HEADER_CONTENT_ENCODING], ignoreCase = true)) {
                gzippedLength = buffer.size
                // Decompressing a clone leaves the source's buffer intact for the caller. buffer
                // then points at the inflated bytes, and gzippedLength keeps the compressed size.
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }

            var charset: Charset = UTF8
            val contentType = responseBody.contentType()
            contentType?.let {
                charset = it.charset(charset)!!
            }

            // A binary body ends logging early with only its size.
            if (!isPlaintext(buffer)) {
                builder.append("HTTP (binary ${buffer.size}-byte body omitted)").append("\n")
                DebugLog.d(decodeLog(builder.toString()))
                return response
            }

            // A declared length of 0 skips printing. Unknown length (-1) still prints whatever was
            // buffered.
            if (contentLength != 0L) {
                builder.append(buffer.clone().readString(charset)).append("\n")
            }

            if (gzippedLength != null) {
                builder.append("HTTP (${buffer.size}-byte, $gzippedLength-gzipped-byte body)").append("\n")
            } else {
                builder.append("HTTP (${buffer.size}-byte body)").append("\n")
            }

            buffer.close()
        }

        DebugLog.d(decodeLog(builder.toString()))
        builder.setLength(0)
        return response
    }

    // 日志内容里可能有不合法的 % 转义，解码失败时直接输出原文
    private fun decodeLog(log: String): String {
        // URLDecoder turns %xx escapes into characters and + into spaces. An invalid escape such
        // as a lone % throws, and the raw text is kept.
        return try {
            URLDecoder.decode(log, "UTF-8")
        } catch (e: IllegalArgumentException) {
            log
        }
    }

    private fun logHeader(headers: Headers, i: Int,builder: StringBuilder) {
        val value = if (redactedHeaders.contains(headers.name(i))) "██" else headers.value(i)
        builder.append(headers.name(i)).append(": ").append(value).append("\n")
    }
    
    /**
     * For example, "br" gives true and the body is omitted. "gzip" gives false, so the response
     * path inflates it, and a missing header also gives false.
     */
    private fun hasEncodedBody(headers: Headers): Boolean {
        val contentEncoding = headers[HEADER_CONTENT_ENCODING]
        return contentEncoding != null &&
                !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }

    companion object {
        const val TAG = "LogInterceptor" // 日志TAG

        //日志 Header 字段
        private const val HEADER_CONTENT_TYPE = "Content-Type"

        private const val HEADER_CONTENT_LENGTH = "Content-Length"

        private const val HEADER_CONTENT_ENCODING = "Content-Encoding"

        val UTF8 = StandardCharsets.UTF_8

        /**
         * Inspects at most the first 64 bytes and 16 code points. A body containing byte 0x00
         * fails because it is a control character that is not whitespace, while "ok\n" passes
         * because \n counts as whitespace. An EOFException means the bytes ended inside a
         * multibyte sequence.
         */
        fun isPlaintext(buffer: Buffer): Boolean {
            try {
                val prefix = Buffer()
                val byteCount = if (buffer.size < 64L) buffer.size else 64L
                buffer.copyTo(prefix, 0, byteCount)
                repeat(16) {
                    if (prefix.exhausted()) {
                        // Once the prefix is exhausted this only skips each remaining iteration,
                        // so the result is true.
                        return@repeat
                    }
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                return true
            } catch (_: EOFException) {
                return false // Truncated UTF-8 sequence.
            }
        }
    }

}
