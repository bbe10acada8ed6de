/*
 * Adds causality metadata to outgoing RPC call requests and, on call results, waits for a clock
 * named by the result before returning. interceptCallRequest runs withClock and then
 * withPatchEngine, and each returns the request unchanged when its precondition fails. Otherwise
 * each copies the request with one more meta entry holding a JSON element. interceptCallResult
 * reads a clock from the result meta, awaits it, and turns a clock timeout into
 * RpcCausalityTimeout. Meta keys and log text come from decryptString, which decodes entries on
 * first use and caches them in state shared by every caller of this singleton.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.Transactor
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.db
import fleet.kernel.rebase.getClientClock
import fleet.kernel.await
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlin.coroutines.coroutineContext

object ClientCausalityRequestInterceptor : RpcInterceptor {

  // encoded string table; entries are decoded on first use by decryptString
  private val encryptedStrings: Array<String?>
  /**
   * Cache indexed like encryptedStrings and sized the same at 10 slots; decryptString fills a slot
   * the first time it is asked for it and returns the cached string on later calls.
   */
  private val decryptedStrings: Array<String?>

  init {
    val strings = arrayOfNulls<String>(10)
    var index = 0
    var source = ""
    var sourceLength = source.length
    var chunkLength = '/'.code
    var position = -1
    var blockKey = 74
    var lastBlock = false
    while (true) {
      position++
      val chars = source.substring(position, position + chunkLength).toCharArray()
      var j = 0
      do {
        val mask = when (j % 7) {
          0 -> 95
          1 -> 89
          2 -> 33
          3 -> 17
          4 -> 73
          5 -> 93
          else -> 107
        }
        chars[j] = (chars[j].code xor (blockKey xor mask)).toChar()
        j++
      } while (j < chars.size)
      strings[index++] = String(chars).intern()
      position += chunkLength
      if (position < sourceLength) {
        chunkLength = source[position].code
        continue
      }
      if (lastBlock) break
      source = ""
      sourceLength = source.length
      chunkLength = '\''.code
      position = -1
      blockKey = 59
      lastBlock = true
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(10)
  }

  private val log: KLogger = KLoggers.logger(ClientCausalityRequestInterceptor::class)

  /**
   * The serializer is nullable, so a meta value that is JSON null decodes to null, and
   * interceptCallResult then returns without waiting.
   */
  private val clockSerializer: KSerializer<CompressedVectorClock?> = CompressedVectorClock.serializer().nullable

  private val patchEngineSerializer: KSerializer<PatchEngineSynchronizationData?> = PatchEngineSynchronizationData.serializer().nullable

  // offset per first character of an encoded entry
  private val charShiftTable = intArrayOf(
    47, 8, 126, 65, 156, 46, 67, 99, 15, 130,
    178, 70, 246, 204, 173, 120, 112, 154, 105, 183,
    109, 38, 55, 62, 43, 35, 44, 111, 245, 205,
    159, 31, 61, 148, 11, 84, 250, 220, 41, 167,
    81, 30, 16, 48, 88, 103, 82, 76, 155, 91,
    236, 200, 158, 219, 209, 56, 162, 37, 58, 17,
    3, 186, 180, 4, 201, 223, 141, 0, 92, 249,
    196, 101, 238, 85, 229, 139, 27, 171, 116, 129,
    170, 244, 125, 45, 181, 182, 177, 210, 239, 26,
    191, 59, 231, 113, 230, 40, 172, 32, 234, 79,
    80, 6, 12, 221, 213, 157, 74, 117, 107, 176,
    216, 255, 106, 184, 52, 102, 131, 60, 143, 166,
    199, 225, 104, 133, 49, 243, 100, 218, 195, 174,
    42, 151, 135, 122, 132, 237, 51, 57, 36, 193,
    77, 127, 13, 211, 28, 212, 29, 232, 228, 7,
    206, 33, 108, 175, 34, 20, 145, 194, 147, 78,
    97, 119, 98, 190, 197, 10, 123, 22, 198, 2,
    254, 160, 69, 86, 90, 161, 87, 164, 165, 192,
    94, 19, 63, 124, 224, 95, 18, 252, 53, 163,
    118, 83, 96, 187, 144, 253, 203, 114, 149, 128,
    25, 121, 240, 5, 64, 1, 241, 185, 39, 215,
    179, 68, 152, 9, 214, 54, 75, 233, 140, 153,
    24, 50, 226, 73, 207, 168, 150, 89, 66, 110,
    72, 21, 242, 248, 189, 235, 169, 222, 217, 136,
    251, 134, 202, 137, 115, 23, 138, 146, 93, 71,
    188, 227, 247, 14, 142, 208,
  )

  override suspend fun interceptCallRequest(
    request: RpcMessage.CallRequest,
  ): RpcMessage.CallRequest {
    // The clock entry is added before the patch-engine entry; since both use map plus, a key
    // already in meta is replaced rather than duplicated.
    return request.withClock().withPatchEngine()
  }

  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    val keySeed = 107540338930855L.toInt()
    // The request passes through untouched when the coroutine carries
    // WithoutCausalityContextElement or no DbContext is bound, so db() is only reached with a
    // bound context; a null client clock also leaves it unchanged.
    if (coroutineContext[WithoutCausalityContextElement] != null) return this
    if (!DbContext.isBound()) return this

    val clock = getClientClock(db()) ?: return this
    val data = Json.encodeToJsonElement(clockSerializer, clock.compressed())
    return copy(meta = meta + (decryptString(-1347268530 - -(-11052).toChar().code, -1347268530 - -(-11028).toChar().code, keySeed) to data))
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    val keySeed = 114316242570839L.toInt()
    val session = getFrontendSessionOrNull(ApplicationManager.getApplication()) ?: return this
    if (session.isDisposed) return this
    val lastQueuedRequest = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // A value of -1 is treated as nothing to report; any other value, for example 42, is wrapped
    // as PatchEngineSynchronizationData(42) and encoded to JSON.
    if (lastQueuedRequest == -1L) return this
    val synchronizationData = PatchEngineSynchronizationData(lastQueuedRequest)
    val data = Json.encodeToJsonElement(patchEngineSerializer, synchronizationData)
    return copy(meta = meta + (decryptString(1393011960 - 3368, 1393011960 + 419, keySeed) to data))
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val keySeed = 99300124041804L.toInt()
    // A missing key or a JSON null clock ends the call at once with no waiting.
    val data = result.meta[decryptString(480240480 - (-4204).toChar().code, -480240480 - -(-2873).toChar().code, keySeed)] ?: return
    val causedByClientClock = Json.decodeFromJsonElement(clockSerializer, data) ?: return
    // The message is built inside a lambda, so the decoding and the Transactor lookup happen only
    // when trace logging is on.
    log.trace {
      "${decryptString(480240480 - (-4205).toChar().code, -480240480 - -(-260).toChar().code, keySeed)}${coroutineContext[Transactor]}${decryptString(480240480 - (-4206).toChar().code, -480109410 + -(-15072).toChar().code, keySeed)}$causedByClientClock"
    }
    try {
      // Suspends until the clock is reached; only TimedOutWaitingForClockException is caught, so
      // any other failure propagates unchanged.
      causedByClientClock.await()
    }
    catch (e: TimedOutWaitingForClockException) {
      log.warn(e) { "$displayName${decryptString(480240480 - (-4207).toChar().code, -480240480 - -(-6076).toChar().code, keySeed)}" }
      // The original timeout is kept as the cause so the stack trace survives the rethrow.
      throw RpcCausalityTimeout(
        decryptString(480240480 - (-4192).toChar().code, -480109410 + -(-24938).toChar().code, keySeed),
        e
      )
    }
  }

  private fun decryptString(id: Int, keyBits: Int, seed: Int): String {
    // The id, the seed and a fixed constant are xored and cut to 16 bits; the result must fall in
    // 0..9 to index the 10-slot tables.
    val slot = (id xor seed xor 0x5184) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The shift is looked up by the low byte of the entry's first character, so each entry
      // carries its own offset.
      val shift = charShiftTable[chars[0].code and 0xff]
      val mixed = keyBits xor seed
      // keyBits xor seed supplies two bytes, the low one for even positions and the next for odd
      // ones, each reduced by the shift and wrapped into 0..255; with mixed 0x1234 and shift 0x40,
      // evenKey is 0x34-0x40 = -12, giving 244, and oddKey is 0x12-0x40 = -46, giving 210.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and then xored with the decoded
          // character, so each key depends on all earlier decoded characters of the same parity;
          // for example, key 0x01 rotates to 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning makes repeated lookups of the same slot share one String instance.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
