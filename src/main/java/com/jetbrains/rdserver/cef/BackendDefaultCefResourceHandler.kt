/*
 * Serves Chromium Embedded Framework resource requests by fetching each URL through a java.net
 * URLConnection and relaying the result to CEF. processRequest opens the connection, copies the
 * request headers, and for HTTP also sends the method and any body. After CEF is told to continue,
 * getResponseHeaders copies the headers, status, MIME type and length, readResponse streams the
 * body in chunks, and cancel closes the input stream. All four callbacks share the connection
 * field, so processRequest must succeed before the other two read it. Debug log messages come from
 * decodeString, which rebuilds them from companion tables filled when the class is initialised.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

private val LOG = Logger.getInstance(BackendDefaultCefResourceHandler::class.java)

class BackendDefaultCefResourceHandler : CefResourceHandler {

    // Assigned only in processRequest. getResponseHeaders and readResponse assume it is set, and
    // only cancel checks first.
    private lateinit var connection: URLConnection

    override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
        try {
            // Opening does not connect yet, so request properties, method and doOutput can still
            // be set below. The real connect happens when the output stream or response data is
            // first used.
            connection = URL(request.url).openConnection()
            val headers = HashMap<String, String>()
            // getHeaderMap fills the supplied map in place.
            request.getHeaderMap(headers)
            headers.forEach { (key, value) ->
                connection.setRequestProperty(key, value)
            }
            (connection as? HttpURLConnection)?.let {
                // Redirects are not followed here, so the 3xx status and its headers reach CEF
                // instead of the redirect target's response.
                it.instanceFollowRedirects = false
                it.requestMethod = request.method
                // Runs only when asByteArray yields bytes. doOutput has to be set before
                // outputStream is requested, and writing the body is what connects.
                request.postData.asByteArray()?.let { postData ->
                    it.doOutput = true
                    it.outputStream.buffered().use { stream ->
                        stream.write(postData)
                    }
                }
            }
        }
        catch (e: IOException) {
            // Returning false tells CEF this handler does not take the request, and the callback
            // is never continued.
            LOG.debug(decodeString(-385476870 - -19833, 385476870 - 13699, 139629772275491L.toInt()) + request.url, e)
            return false
        }
        // Continue signals that the headers are available, which leads CEF to call
        // getResponseHeaders.
        callback.Continue()
        return true
    }

    override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
        // Multiple values of one header are joined with ", ", and the final true overwrites any
        // earlier value. HttpURLConnection reports the status line under a null key, and the let
        // skips that entry.
        connection.headerFields.forEach { (key, value) ->
            key?.let {
                response.setHeaderByName(key, value.joinToString(), true)
            }
        }
        (connection as? HttpURLConnection)?.let { connection ->
            response.status = try { connection.responseCode }
            catch (e: IOException) {
                // If the status cannot be read, the response status becomes -1.
                LOG.debug(decodeString(1892257590 - (-692).toChar().code,
                                       -1892257590 - -(-19670).toChar().code,
                                       44554098510519L.toInt()), e)
                -1
            }
        } ?: run {
            // Connections that are not HTTP have no status code, so they are reported as 200.
            response.status = HttpURLConnection.HTTP_OK
        }
        // Only the part before any parameters is used, so "text/html; charset=utf-8" becomes
        // "text/html". A missing type leaves the MIME type null.
        response.mimeType = connection.contentType?.substringBefore(';')
        responseLength.set(connection.contentLength)
    }

    override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
        val read = try {
            // Reads at most bytesToRead bytes into the start of dataOut.
            connection.inputStream.read(dataOut, 0, bytesToRead)
        }
        catch (e: IOException) {
            LOG.debug(decodeString(-210760560 + -(-28241).toChar().code,
                                   210760560 + (-9963).toChar().code,
                                   98964847255975L.toInt()), e)
            -1
        }
        // A result of -1 from end of stream or from an error, or a result of 0, returns false,
        // which ends the response for CEF. bytesRead is set only for positive counts.
        return if (read > 0) { bytesRead.set(read); true } else false
    }

    override fun cancel() {
        // cancel can arrive before processRequest has assigned the connection.
        if (!this::connection.isInitialized) return
        try {
            connection.inputStream.close()
        }
        catch (e: IOException) {
            // closing failures are ignored
        }
    }

    companion object {
        // Masks cycled by character position when unpacking the packed string table
        private val CHUNK_MASKS = intArrayOf(25, 3, 106, 93, 38, 69, 56)

        // Substitution table selected by the first character of an encrypted string
        private val SHIFT_TABLE = intArrayOf(
            192, 37, 58, 86, 91, 72, 157, 126, 154, 18,
            136, 132, 242, 142, 202, 223, 36, 211, 127, 115,
            60, 31, 168, 103, 48, 27, 158, 84, 65, 179,
            10, 130, 118, 113, 3, 44, 77, 176, 62, 6,
            93, 107, 74, 198, 237, 171, 8, 104, 49, 110,
            204, 197, 215, 216, 54, 85, 139, 212, 81, 133,
            89, 188, 7, 90, 229, 83, 255, 70, 137, 66,
            156, 244, 225, 55, 73, 226, 238, 183, 160, 243,
            20, 227, 174, 102, 21, 170, 46, 254, 56, 236,
            112, 71, 119, 40, 9, 165, 249, 175, 187, 123,
            218, 219, 80, 147, 100, 246, 173, 35, 235, 19,
            220, 117, 234, 11, 135, 14, 38, 24, 151, 96,
            32, 109, 26, 57, 186, 146, 1, 159, 17, 53,
            245, 189, 166, 184, 224, 239, 162, 78, 214, 208,
            95, 64, 195, 143, 152, 200, 13, 63, 16, 34,
            101, 99, 116, 23, 138, 129, 233, 161, 228, 182,
            125, 61, 114, 164, 47, 120, 33, 124, 29, 191,
            39, 205, 30, 97, 0, 69, 206, 203, 51, 232,
            25, 253, 190, 250, 163, 252, 185, 144, 59, 231,
            12, 41, 88, 150, 105, 172, 122, 45, 140, 4,
            153, 213, 248, 181, 207, 50, 94, 241, 222, 194,
            148, 199, 79, 217, 28, 193, 82, 230, 43, 141,
            2, 68, 76, 15, 167, 178, 131, 221, 210, 180,
            128, 92, 155, 201, 251, 67, 22, 247, 106, 209,
            240, 87, 52, 98, 42, 145, 149, 108, 121, 169,
            5, 196, 75, 177, 111, 134
        )

        /**
         * Both arrays have 17 slots. init fills encryptedStrings, and decodedStrings caches each
         * result by the same slot.
         */
        private val encryptedStrings: Array<String?> = arrayOfNulls(17)
        private val decodedStrings: Array<String?> = arrayOfNulls(17)

        init {
            // Each packed table is a sequence of length-prefixed chunks; the first chunk has a fixed length
            var count = 0
            // Each table has its own first-chunk length and base mask. count keeps running across
            // both tables.
            for ((packed, firstLength, mask) in listOf(Triple("", 7, 68), Triple("", 8, 114))) {
                var length = firstLength
                var offset = 0
                while (true) {
                    val chars = packed.substring(offset, offset + length).toCharArray()
                    for (j in chars.indices) {
                        // The XOR mask combines the table mask with CHUNK_MASKS, and its position
                        // index restarts at each chunk.
                        chars[j] = (chars[j].code xor (mask xor CHUNK_MASKS[j % 7])).toChar()
                    }
                    encryptedStrings[count++] = String(chars).intern()
                    offset += length
                    if (offset >= packed.length) break
                    // After each chunk, the next character holds the length of the following
                    // chunk.
                    length = packed[offset].code
                    offset++
                }
            }
        }

        private fun decodeString(index: Int, salt: Int, key: Int): String {
            // Only the low 16 bits form the slot, which has to land below 17.
            val slot = (index xor key xor 0xffff9b56.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the first character selects the shift.
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = salt xor key
            // Even and odd positions start from different bytes of salt xor key, less the shift
            // and wrapped into 0..255. For example, a byte of 10 with a shift of 37 gives -27,
            // which becomes 229.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The key rotates right by 3 within a byte and mixes in the just-decoded
                    // character, so each output depends on earlier characters of the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                }
                else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Caching the result means later calls with the same slot return immediately.
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
