/*
 * Sends one HTTP request to the lobby server and returns the decoded body with its status code.
 * The caller passes the deserializer and target type, so the wire format is chosen outside this
 * class. A status of 400 or more becomes an exception that carries the server's error text.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.remote.connection.requests.RequestOptions
import com.intellij.openapi.diagnostic.Logger
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import java.net.HttpURLConnection
import java.net.URI
import kotlin.reflect.KClass

/** An HTTP session with the lobby server. */
abstract class AbstractSession(private val config: ConnectionConfig) {
  /** Sends one request and returns its decoded answer with the response code; an error code throws [ErrorHttpResponseException]. */
  fun <T : Any> performRequest(baseUrl: String, path: String, method: String, body: String?, headers: Map<String, String>,
                               deserialize: (String, KClass<T>) -> T, type: KClass<T>, options: RequestOptions): Pair<T, Int> {
    val connection = URI(baseUrl.trimEnd('/') + path).toURL().openConnection() as HttpURLConnection
    try {
      connection.requestMethod = method
      connection.connectTimeout = options.timeoutMs
      connection.readTimeout = options.timeoutMs
      headers.forEach(connection::setRequestProperty)
      if (body != null) {
        connection.doOutput = true
        // This is set after the caller's headers, so it replaces any Content-Type they passed.
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toByteArray()) }
      }
      val code = connection.responseCode
      if (code >= 400) {
        val message = connection.errorStream?.use { String(it.readAllBytes()) }.orEmpty()
        throw ErrorHttpResponseException(code, "$method $path: $code $message".trim())
      }
      val text = connection.inputStream.use { String(it.readAllBytes()) }
      return deserialize(text, type) to code
    }
    finally {
      connection.disconnect()
    }
  }

  companion object {
    private val LOG = Logger.getInstance(AbstractSession::class.java)

    fun logger(): Logger = LOG
  }
}
