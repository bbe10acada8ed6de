/*
 * Sends client join and leave events, session requests, status queries, session registration and
 * token exchange to an endpoint whose URI comes from the connection config. Most calls wrap their
 * payload in a request object and pass it to execute, which calls the inherited performRequest,
 * decodes the body with the shared mapper and turns an HTTP 404 into NotFoundException. Join and
 * leave first send a detailed event carrying the config's token; on IOException they retry with a
 * basic event and no token, and they log and swallow any other failure. Error and log messages
 * come from a companion string table that is decoded on demand and cached per slot.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.remote.connection.requests.ApiRequest
import com.intellij.cwm.remote.connection.requests.BasicJoinRequest
import com.intellij.cwm.remote.connection.requests.BasicLeaveRequest
import com.intellij.cwm.remote.connection.requests.ClientJoinedRequest
import com.intellij.cwm.remote.connection.requests.ClientLeftRequest
import com.intellij.cwm.remote.connection.requests.RegisterSessionRequest
import com.intellij.cwm.remote.connection.requests.SendSessionRequest
import com.intellij.cwm.remote.connection.requests.StatusApiRequest
import com.intellij.cwm.remote.connection.requests.TokenExchangeRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.BasicJoinEvent
import com.jetbrains.codeWithMe.model.BasicLeaveEvent
import com.jetbrains.codeWithMe.model.ClientJoinedEvent
import com.jetbrains.codeWithMe.model.ClientLeftEvent
import com.jetbrains.codeWithMe.model.Identity
import com.jetbrains.codeWithMe.model.Serialization
import com.jetbrains.codeWithMe.model.SessionRegistration
import com.jetbrains.codeWithMe.model.SessionRequest
import com.jetbrains.codeWithMe.model.SessionResponse
import com.jetbrains.codeWithMe.model.StatusRequest
import com.jetbrains.codeWithMe.model.StatusResponse
import com.jetbrains.codeWithMe.model.TokenExchangeResponse
import com.jetbrains.codeWithMe.model.TransportType
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI

internal class ClientConnection(private val config: ConnectionConfig) : AbstractSession(config), SessionSource {
  /**
   * The URI is rebuilt from config.url() on every access, so each request uses the current URL; a
   * malformed URL throws URISyntaxException here.
   */
  override val uri: URI
    get() = URI(config.url())

  override fun connect(
    transport: TransportType,
    connectionClientId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // Only a JoinConfig supplies the token and moniker read below, so other config types are
    // rejected before any network call; because config is a private val, the check also
    // smart-casts it for the lines that follow.
    if (config !is JoinConfig)
      throw IllegalArgumentException(decode(866372700 + 372, -866372700 + 10664, 17522600188134L.toInt()))

    try {
      val token = config.token()
      val tokenMoniker = config.tokenMoniker()
      val joinedEvent = ClientJoinedEvent(token, tokenMoniker, transport, connectionClientId, connectedClientMoniker?.let { Identity(it) }, connectedUserSubject?.let { Identity(it) })

      val request = ClientJoinedRequest(uri, joinedEvent)
      execute<EmptyResponse>(request)
    }
    catch (e: IOException) {
      AbstractSession.logger().info(decode(866372700 + 379, -866372700 + 16548, 17522600188134L.toInt()), e)
      // The fallback sends only transport and client id and calls performRequest directly, so a
      // 404 here is not turned into NotFoundException, and an exception thrown in this catch block
      // leaves connect.
      val joinRequest = BasicJoinRequest(uri, BasicJoinEvent(transport, connectionClientId))
      performRequest(
        joinRequest.service().baseUrl(), joinRequest.path(), joinRequest.method(), joinRequest.body(), joinRequest.headers(),
        deserialize = Serialization.mapper()::decode,
        type = EmptyResponse::class,
        joinRequest.options()
      )
    }
    catch (e: Throwable) {
      // Any other Throwable, including Errors, is only logged, so connect returns normally and the
      // caller never sees the failure.
      AbstractSession.logger().warn(decode(866372700 + 378, -866372700 + 18997, 17522600188134L.toInt()), e)
    }
  }

  override fun disconnect(
    transport: TransportType,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?,
  ) {
    // Same contract as connect: a JoinConfig is required, a detailed event is tried first and a
    // basic one follows on IOException.
    if (config !is JoinConfig)
      throw IllegalArgumentException(
        decode(-2081260530 - 52940, -2081260530 - 62120, 80116106295422L.toInt()))

    try {
      val token = config.token()
      val tokenMoniker = config.tokenMoniker()
      val leftEvent = ClientLeftEvent(token, tokenMoniker, transport, connectionTimeMs, disconnectReason, connectionClientId, disconnectedClientMoniker?.let { Identity(it) }, disconnectedUserSubject?.let { Identity(it) })

      val request = ClientLeftRequest(uri, leftEvent)
      execute<EmptyResponse>(request)
    }
    catch (e: IOException) {
      AbstractSession.logger().info(decode(-2081260530 - 52941, -2081260530 - 41448, 80116106295422L.toInt()), e)
      // The basic leave event keeps transport, duration, reason and client id but drops the token
      // and both identities.
      val leaveRequest = BasicLeaveRequest(uri, BasicLeaveEvent(transport, connectionTimeMs, disconnectReason, connectionClientId))
      performRequest(
        leaveRequest.service().baseUrl(), leaveRequest.path(), leaveRequest.method(), leaveRequest.body(), leaveRequest.headers(),
        deserialize = Serialization.mapper()::decode,
        type = EmptyResponse::class,
        leaveRequest.options()
      )
    }
    catch (e: Throwable) {
      AbstractSession.logger().warn(decode(-2081260530 - 52942, 2081260530 + 59244, 80116106295422L.toInt()), e)
    }
  }


  override fun sendRequest(request: SessionRequest): SessionResponse {
    // There is no catch here, so IO failures and NotFoundException reach the caller, unlike in
    // connect and disconnect.
    return execute(SendSessionRequest(uri, request))
  }

  override fun requestStatus(request: StatusRequest): StatusResponse {
    return execute(StatusApiRequest(uri, request))
  }

  override fun registerSession() {
    // Registration has no fallback and no catch, so any failure of execute propagates.
    if (config !is JoinConfig) {
      throw IllegalArgumentException(
        decode(598596690 + 38734, 598596690 + 31538, 5952226043548L.toInt()))
    }

    val token = config.token()
    val tokenMoniker = config.tokenMoniker()
    val registerRequest = RegisterSessionRequest(uri, SessionRegistration(token, tokenMoniker))

    execute<EmptyResponse>(registerRequest)
  }

  override fun exchangeToken(oneTimeToken: String): TokenExchangeResponse {
    // Token exchange needs a TokenExchangeConfig, not a JoinConfig; it calls performRequest
    // directly, so a 404 stays an ErrorHttpResponseException.
    if (config !is TokenExchangeConfig) {
      throw IllegalArgumentException(decode(-65010720 - 40032, 65010720 + 49042, 30249519723194L.toInt()))
    }

    val exchangeRequest = TokenExchangeRequest(uri, oneTimeToken)
    return performRequest(
      exchangeRequest.service().baseUrl(), exchangeRequest.path(), exchangeRequest.method(), exchangeRequest.body(), exchangeRequest.headers(),
      deserialize = Serialization.mapper()::decode,
      type = TokenExchangeResponse::class,
      exchangeRequest.options()
    ).first
  }

  /**
   * TResp is reified so that TResp::class can be passed as the decode target;
   * execute<EmptyResponse> decodes into EmptyResponse, while sendRequest infers SessionResponse
   * from its return type.
   */
  private inline fun <reified TResp : Any> execute(request: ApiRequest): TResp {
    try {
      return performRequest(
        request.service().baseUrl(), request.path(), request.method(), request.body(), request.headers(),
        deserialize = Serialization.mapper()::decode,
        type = TResp::class,
        request.options()
      ).first
    }
    catch (e: ErrorHttpResponseException) {
      // Only 404 is remapped, and the original exception is kept as the cause along with its
      // presentable message; every other response code is rethrown unchanged.
      if (e.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
        throw NotFoundException(e.presentableMessage, e)
      }

      throw e
    }
  }

  companion object {
    /**
     * unpack cycles through these seven values by character position with i % 7, so the characters
     * at index 0 and index 7 use the same entry.
     */
    private val KEY_MASK = intArrayOf(112, 124, 41, 63, 38, 34, 89)

    // Substitution table indexed by the first character of an encoded entry.
    private val SUBSTITUTION = intArrayOf(
      126, 253, 144, 64, 232, 100, 186, 196, 142, 32,
      215, 2, 251, 150, 124, 49, 81, 51, 29, 79,
      53, 174, 16, 26, 225, 252, 212, 1, 0, 40,
      7, 164, 43, 50, 134, 129, 131, 115, 208, 136,
      113, 240, 202, 219, 169, 92, 185, 214, 229, 147,
      120, 57, 83, 94, 199, 114, 96, 35, 236, 67,
      5, 62, 59, 231, 180, 77, 220, 234, 12, 58,
      122, 197, 34, 121, 179, 198, 14, 13, 244, 125,
      207, 233, 141, 47, 111, 128, 166, 158, 23, 163,
      218, 161, 38, 72, 41, 177, 55, 249, 153, 209,
      200, 211, 254, 110, 54, 255, 167, 78, 127, 187,
      171, 75, 238, 60, 130, 80, 52, 93, 156, 116,
      170, 178, 155, 68, 25, 84, 17, 152, 36, 91,
      11, 66, 245, 221, 101, 247, 44, 6, 19, 135,
      39, 82, 33, 149, 137, 69, 22, 139, 184, 216,
      102, 191, 203, 188, 109, 9, 18, 119, 71, 73,
      195, 28, 70, 151, 248, 222, 235, 206, 4, 106,
      227, 204, 146, 104, 226, 99, 160, 45, 162, 107,
      157, 182, 246, 228, 98, 112, 242, 37, 159, 89,
      8, 223, 210, 189, 237, 24, 105, 61, 176, 145,
      15, 86, 194, 3, 74, 46, 108, 239, 48, 27,
      90, 20, 224, 213, 181, 103, 42, 30, 243, 138,
      97, 21, 172, 133, 123, 165, 217, 205, 87, 63,
      117, 201, 241, 173, 168, 10, 250, 140, 132, 193,
      95, 31, 76, 118, 154, 192, 175, 230, 56, 148,
      183, 143, 88, 65, 190, 85
    )

    /**
     * encoded holds the unmasked entries from unpack, and decoded caches the result for the same
     * slot; both have 17 slots, so every index that decode computes must be below 17.
     */
    private val encoded: Array<String?>
    private val decoded: Array<String?>

    init {
      // Both unpack calls share one array: the second starts at the slot count returned by the
      // first, so the two batches fill it without gaps.
      val strings = arrayOfNulls<String>(17)
      val count = unpack("", 13, 9, strings, 0)
      unpack("", 54, 18, strings, count)
      encoded = strings
      decoded = arrayOfNulls(17)
    }

    // Splits length-prefixed chunks out of the packed data and unmasks each one.
    private fun unpack(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      // Position starts at -1 and is incremented before each read, so the first chunk covers chars
      // 0 to firstLength-1; if firstLength is 3, the char at index 3 gives the next length L and
      // that chunk starts at 4.
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        var i = 0
        do {
          // Each character is XORed with key xor KEY_MASK[i % 7], which pairs the key passed for
          // the whole batch with a mask that depends on position.
          chars[i] = (chars[i].code xor (key xor KEY_MASK[i % 7])).toChar()
          i++
        } while (i < chars.size)
        into[count++] = String(chars).intern()
        position += length
        // The return value is the next free slot, which init passes as the start of the second
        // batch.
        if (position >= data.length) return count
        length = data[position].code
      }
    }

    // Decodes a string table entry on first use and caches the result.
    private fun decode(id: Int, key: Int, salt: Int): String {
      // Only the low 16 bits of id xor salt xor the constant select the slot, so after the first
      // decode a later call for the same slot returns the cached string and ignores key and salt.
      val index = (id xor salt xor 0xffffd535.toInt()) and 0xffff
      if (decoded[index] == null) {
        val chars = encoded[index]!!.toCharArray()
        // The low byte of the first encoded char indexes the table, and the value found is
        // subtracted from both starting keys.
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = key xor salt
        // Even positions start from byte 0 of key xor salt and odd positions from byte 1, each
        // reduced by shift and wrapped into 0..255; a byte of 10 with a shift of 30 gives 10 - 30
        // + 256 = 236.
        var even = (mixed and 0xff) - shift
        if (even < 0) {
          even += 256
        }
        var odd = ((mixed and 0xffff) ushr 8) - shift
        if (odd < 0) {
          odd += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor even).toChar()
            // The running key is rotated right by 3 within 8 bits (1 becomes 32) and mixed with
            // the decoded char, so each output depends on every earlier char of the same parity.
            even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor odd).toChar()
            odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning stores one shared instance, and later calls for this slot skip the loop.
        decoded[index] = String(chars).intern()
      }
      return decoded[index]!!
    }
  }
}
