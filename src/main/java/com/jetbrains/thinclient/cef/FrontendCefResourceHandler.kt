/*
 * Connects CEF's resource-handler callbacks to a remote RD browser model, so that a request's
 * response comes from the model's tasks. processRequest starts the resourceRequest task and keeps
 * the returned response model. Once CEF is resumed, it calls getResponseHeaders to copy that model
 * into its own response. readResponse then hands out bytes from a local buffer, and when the
 * buffer is empty it refills it through nextDataChunk. Both tasks run on one lifetime that cancel
 * terminates, and their results reach CEF's callback through callbackScheduler.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

private val LOG: Logger = logger<FrontendCefResourceHandler>()

/**
 * One handler serves one request; browserId and requestId appear only in the debug log prefix.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {

  companion object {
    // Per-entry shift, selected by the first char of an encoded string
    private val SHIFT_TABLE = intArrayOf(
      127, 66, 79, 5, 168, 235, 130, 196, 250, 103,
      51, 205, 91, 134, 22, 53, 102, 4, 107, 34,
      15, 110, 143, 167, 183, 223, 191, 174, 112, 120,
      156, 47, 233, 169, 39, 100, 253, 208, 180, 193,
      147, 50, 176, 93, 99, 94, 221, 194, 13, 173,
      228, 74, 242, 164, 199, 239, 181, 158, 14, 247,
      52, 85, 246, 129, 42, 108, 82, 36, 212, 98,
      19, 177, 210, 40, 31, 63, 11, 111, 251, 72,
      240, 157, 33, 204, 241, 84, 244, 104, 249, 101,
      165, 123, 170, 23, 44, 186, 80, 76, 202, 59,
      16, 148, 6, 25, 65, 203, 90, 182, 77, 187,
      152, 252, 238, 151, 61, 92, 119, 67, 118, 144,
      41, 28, 105, 133, 224, 171, 137, 2, 234, 115,
      27, 189, 214, 29, 159, 49, 138, 254, 140, 109,
      106, 30, 3, 162, 58, 155, 126, 117, 124, 209,
      201, 232, 9, 215, 48, 73, 190, 195, 24, 121,
      69, 166, 150, 200, 231, 43, 179, 35, 128, 62,
      135, 64, 89, 122, 236, 184, 178, 192, 226, 71,
      75, 218, 81, 255, 213, 211, 32, 46, 227, 198,
      175, 10, 131, 153, 207, 229, 57, 88, 114, 113,
      68, 70, 243, 230, 1, 219, 78, 163, 146, 8,
      56, 7, 160, 0, 86, 45, 139, 237, 38, 95,
      21, 248, 97, 217, 141, 125, 54, 245, 197, 149,
      145, 17, 220, 26, 12, 60, 222, 225, 55, 185,
      142, 172, 116, 188, 96, 154, 132, 18, 83, 206,
      20, 216, 161, 37, 87, 136,
    )

    /**
     * encodedStrings and decodedStrings have the same 31 slots, and a slot in decodedStrings stays
     * null until decryptString first fills it.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(31)
      var count = 0
      // Two packed blobs; every entry is preceded by a char holding its length
      var packed = ""
      var packedLength = packed.length
      var entryLength = 5
      var pos = -1
      var key = 52
      var secondBlob = false
      while (true) {
        pos++
        strings[count++] = unmask(packed.substring(pos, pos + entryLength), key)
        pos += entryLength
        if (pos < packedLength) {
          entryLength = packed[pos].code
          continue
        }
        if (secondBlob) break
        secondBlob = true
        packed = ""
        packedLength = packed.length
        entryLength = 0x13
        pos = -1
        key = 110
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(31)
    }

    /**
     * Each char is XORed with key XOR a mask that cycles through seven fixed values by position,
     * so index 7 reuses the mask of index 0; the result is interned.
     */
    private fun unmask(part: String, key: Int): String {
      val chars = part.toCharArray()
      var index = 0
      do {
        val mask = when (index % 7) {
          0 -> 39
          1 -> 83
          2 -> 101
          3 -> 96
          4 -> 70
          5 -> 35
          else -> 117
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an encoded string on first use and caches it
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is derived from index and key together, so a call site must pass the matching
      // pair to hit the intended entry.
      val slot = (index xor key xor 0x7db9) and 0xffff
      val cached = decodedStrings[slot]
      if (cached != null) return cached
      val chars = encodedStrings[slot]!!.toCharArray()
      // SHIFT_TABLE has 256 entries, so masking the first char to its low byte always yields an
      // index in range.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // evenKey starts from the low byte of seed XOR key and oddKey from its second byte, each
      // minus the shift and wrapped into 0..255, e.g. 10 - 30 = -20 becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by three bits within a byte and is then mixed with the char just
          // produced, so every later char depends on the earlier ones at the same parity; 0x01
          // rotates to 0x20.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }

  // Both remote tasks are started on this lifetime, so terminating it in cancel ends whichever
  // task is still pending.
  private val lifetime = LifetimeDefinition()

  // This is assigned only on a successful resourceRequest, so getResponseHeaders and readResponse
  // rely on CEF calling them after callback.Continue.
  private lateinit var responseModel: RdCefResponse

  // The registry value is in kilobytes, with default 16 and bounds 1 to 1024, so by default the
  // buffer holds 16384 bytes.
  private val packetSize = Registry.intValue(decryptString(1877446680 + 6460, -1877446680 - 7729, 89599190226159L.toInt()), 16, 1, 1024) * 1024
  // Flipping a fresh buffer sets its limit to 0, so the first readResponse finds nothing remaining
  // and fetches a chunk.
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decryptString(-1301656170 - 1882, 1301656170 - 10253, 33280399915925L.toInt()) + request }
    val resourceRequest = RdCefResourceRequest(request.toModel(), frame)

    // The result handler runs later on callbackScheduler, and returning true tells CEF to wait for
    // callback.Continue or cancel.
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, resourceRequest) { taskResult ->
      when (taskResult) {
        is RdTaskResult.Success -> {
          responseModel = taskResult.value
          log { decryptString(1074118650 - 24805, -1074118650 + 34575, 15888158106302L.toInt()) + responseModel.printToString() }

          // A negative status is treated as failure and aborts the request instead of letting CEF
          // read headers.
          if (responseModel.status < 0) callback.cancel()
          else callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(184546560 - 38311, 184546560 - 60602, 2890697482995L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(1135066200 - 25329, -1135066200 + 41901, 74999853950154L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decryptString(-1604165730 + 10590, 1604165730 - 27413, 53612472628560L.toInt()) }

    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // If several headers share a name, associate keeps only the last value.
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()
    if (remaining > 0) {
      // With bytesToRead 4096 and 10000 bytes remaining, 4096 bytes are copied and 5904 stay for
      // the next call.
      val readCount = bytesToRead.coerceAtMost(remaining)
      buffer[dataOut, 0, readCount]
      bytesRead.set(readCount)
      log {
        decryptString(-570940920 - 23139, -570940920 - 28263, 13653130066442L.toInt()) + readCount +
        decryptString(-570940920 - 23140, -570940920 - 27626, 13653130066442L.toInt())
      }
      return true
    }

    // Returning false with zero bytes read ends the response; returning true with zero bytes means
    // data will follow after the callback.
    bytesRead.set(0)
    if (eof) {
      log { decryptString(-1092075240 - 39844, -1092075240 - 24398, 99921322039509L.toInt()) }
      return false
    }

    // clear resets position to 0 and limit to capacity, so the incoming chunk can be written from
    // the start.
    buffer.clear()
    log { decryptString(-189789360 - 23975, 189789360 + 2904, 110066937090057L.toInt()) }

    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { taskResult ->
      when (taskResult) {
        is RdTaskResult.Success -> {
          buffer.put(taskResult.value)
          // A chunk shorter than the capacity marks the end: 5000 bytes into 16384 leaves 11384
          // free, so eof is true. An exactly full chunk leaves eof false and triggers one more
          // fetch, and an empty chunk then sets eof.
          eof = buffer.hasRemaining()
          // flip sets the limit to the bytes just written and the position to 0, so the next
          // readResponse serves them.
          buffer.flip()
          log { decryptString(1654889820 - 46789, 1654758750 + 61126, 11714030639925L.toInt()) + eof }
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decryptString(-887868180 + 48191, -887868180 + 21466, 124110782106766L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decryptString(-111540570 + 16667, -111540570 + 18850, 84185542441573L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true
  }

  override fun cancel() {
    log { decryptString(1087749930 + 27277, -1087749930 - 17239, 17558914094096L.toInt()) }
    lifetime.terminate()
  }

  // messageProvider runs only when debug logging is enabled, so string decoding and printToString
  // cost nothing otherwise.
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val string = messageProvider()
      LOG.debug(
        decryptString(813289350 - 48657, 813289350 - 21392, 5373817351361L.toInt()) + browserId +
        decryptString(813289350 - 48656, 813289350 - 43300, 5373817351361L.toInt()) + requestId +
        decryptString(813289350 - 48655, -813289350 + 50390, 5373817351361L.toInt()) + string
      )
    }
  }
}
