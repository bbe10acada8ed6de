/*
 * Routes browser queries from RdCefQuery models to registered CEF message router handlers and
 * suspends until the chosen handler's callback completes, producing the response or a failure.
 * Handlers sit in a copy-on-write list, and each accepted query's callback is filed under its
 * handler in pendingQueries, which every access guards by locking the map itself. removeHandler
 * and cancelPending cancel the callbacks filed there while handleQuery awaits them. Log texts are
 * held encoded in the companion and are decoded per slot on first use, then cached.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.containers.MultiMap
import com.intellij.util.containers.entrySet
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler

internal class BackendCefMessageRouter(
  config: CefMessageRouter.CefMessageRouterConfig?,
) : CefMessageRouter(config) {
  /**
   * Copy-on-write, so handleQuery can iterate a snapshot while handlers are added or removed
   * concurrently.
   */
  private val handlers = CopyOnWriteArrayList<CefMessageRouterHandler>()
  /**
   * One handler can own several pending callbacks at once; lock on this map before reading or
   * changing it.
   */
  private val pendingQueries = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

  override fun dispose() {
    // no special disposal required
  }

  /**
   * With first set, the handler goes to index 0 and is offered queries before all earlier ones.
   * Duplicates are allowed and the result is always true.
   */
  override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
    if (first) handlers.add(0, handler) else handlers.add(handler)
    return true
  }

  override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
    val removed = handlers.remove(handler)
    // Pending callbacks are only cancelled, not removed here; handleQuery's finally block removes
    // each one.
    if (removed) {
      synchronized(pendingQueries) {
        for (pendingQuery in pendingQueries[handler]) {
          pendingQuery.cancel(decodeString(-1543349250 - 17501, -1543349250 - 17273, 122073103827404L.toInt()))
        }
      }
    }
    return removed
  }

  /**
   * A null browser or handler matches everything, so passing both null cancels every pending
   * query.
   */
  override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
    synchronized(pendingQueries) {
      for ((key, value) in pendingQueries.entrySet()) {
        if (handler != null && handler != key) continue
        for (pendingQuery in value) {
          if (browser == null || browser == pendingQuery.browser) {
            pendingQuery.cancel(decodeString(-274984860 - 56747, 274984860 + 40855, 119241452070097L.toInt()))
          }
        }
      }
    }
  }

  /**
   * Handlers are tried in list order and the first whose onQuery returns true owns the query. Each
   * attempt gets a fresh callback, so a declining handler never sees a callback reused by another.
   */
  suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse {
    log(browser, query) {
      decodeString(-848153970 + 13391, 848153970 + 10429, 96083561541816L.toInt()) + query.persistent +
      decodeString(-848153970 + 13388, 848153970 - 8914, 96083561541816L.toInt()) + query.request
    }

    val frame = query.frame.fromModel()
    for (handler in handlers) {
      val callback = CompletableCefQueryCallback(browser)
      if (!handler.onQuery(browser, frame, query.queryId, query.request, query.persistent, callback)) continue

      log(browser, query) { decodeString(-1214887830 - 22267, 1214887830 + 44744, 51566592288524L.toInt()) + handler }
      // Registered before awaiting, so removeHandler or cancelPending can reach this callback
      // while the coroutine is suspended.
      synchronized(pendingQueries) {
        pendingQueries.putValue(handler, callback)
      }
      val response = try {
        callback.await()
      }
      catch (e: CancellationException) {
        handler.onQueryCanceled(browser, frame, query.queryId)
        log(browser, query) { decodeString(-501080610 - 6212, -501080610 + 22354, 113915918652410L.toInt()) }
        throw e
      }
      catch (e: OurCancellationException) {
        handler.onQueryCanceled(browser, frame, query.queryId)
        log(browser, query) { decodeString(860212410 - 7271, -860212410 + 3020, 110079151580722L.toInt()) + e.message }
        // A cancelled callback becomes an ordinary failure with code -1 and the cancel message
        // instead of an exception.
        return RdCefQueryFailure(-1, e.message)
      }
      finally {
        // Runs on every outcome, so finished or cancelled callbacks never stay in the map.
        synchronized(pendingQueries) {
          pendingQueries.remove(handler, callback)
        }
      }
      log(browser, query) { decodeString(-1347268530 - 24806, -1347268530 - 33561, 96573686970646L.toInt()) + response }
      return response
    }

    // Reached when there are no handlers or every handler declined.
    log(browser, query) { decodeString(1343729640 - 29806, 1343729640 - 24747, 49639888301317L.toInt()) }
    return RdCefQueryFailure(-1, null)
  }

  /**
   * messageProvider is invoked only when debug logging is on, so callers' string building costs
   * nothing otherwise.
   */
  private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
    if (!LOG.isDebugEnabled) return
    val identifier = browser.identifier
    val queryId = query.queryId
    val message = messageProvider()
    LOG.debug(
      decodeString(-694539930 - 3336, 694539930 + 8677, 65069449054776L.toInt()) + identifier +
      decodeString(-694539930 - 3335, 694539930 - 7631, 65069449054776L.toInt()) + queryId +
      decodeString(-694539930 - 3338, -694539930 + 18055, 65069449054776L.toInt()) + message
    )
  }

  // Strings are kept encoded: unpacked once at class load and decoded lazily on first use.
  companion object {
    /**
     * Cycled by character index modulo 7.
     */
    private val UNPACK_KEYS = intArrayOf(50, 67, 3, 37, 40, 110, 53)

    /**
     * 256 entries, indexed by the low byte of an encoded string's first character.
     */
    private val DECODE_OFFSETS = intArrayOf(
      187, 62, 130, 248, 251, 101, 205, 96, 151, 82, 245, 242, 99, 128, 238, 213,
      121, 215, 218, 124, 239, 155, 119, 220, 80, 55, 203, 180, 241, 249, 4, 146,
      174, 81, 19, 38, 1, 172, 69, 88, 31, 74, 141, 171, 7, 253, 200, 227,
      223, 120, 186, 28, 32, 240, 127, 136, 27, 170, 129, 70, 175, 168, 234, 64,
      191, 192, 25, 254, 132, 165, 85, 60, 17, 152, 20, 66, 118, 179, 24, 53,
      226, 67, 229, 150, 13, 198, 201, 224, 232, 184, 125, 195, 250, 45, 176, 207,
      46, 23, 111, 159, 43, 145, 36, 65, 8, 48, 63, 26, 160, 194, 33, 219,
      10, 182, 188, 133, 71, 106, 89, 126, 39, 135, 75, 57, 100, 212, 222, 52,
      252, 233, 116, 102, 84, 193, 156, 190, 77, 12, 79, 56, 204, 15, 42, 58,
      208, 162, 140, 41, 112, 5, 138, 196, 37, 142, 158, 173, 246, 47, 178, 51,
      110, 50, 30, 243, 18, 134, 216, 139, 29, 9, 14, 73, 44, 76, 34, 209,
      202, 167, 169, 109, 108, 210, 16, 157, 206, 217, 154, 78, 83, 153, 148, 68,
      164, 247, 21, 40, 185, 2, 59, 221, 35, 72, 137, 61, 149, 123, 103, 144,
      117, 3, 183, 86, 143, 230, 235, 54, 147, 98, 237, 214, 225, 104, 11, 95,
      163, 236, 105, 211, 94, 91, 255, 90, 228, 107, 244, 231, 177, 49, 113, 93,
      161, 92, 22, 189, 0, 131, 197, 115, 166, 87, 114, 6, 199, 181, 97, 122,
    )

    private val encodedStrings = arrayOfNulls<String>(18)
    private val decodedStrings = arrayOfNulls<String>(18)

    /**
     * The second block starts at the slot count returned by the first, so the two blocks fill
     * consecutive slots.
     */
    init {
      val count = unpack("", 7, 46, 0)
      unpack("", 17, 78, count)
    }

    // Splits a block of length-prefixed entries into encodedStrings, starting at the given slot.
    private fun unpack(data: String, firstLength: Int, base: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        // Each character is XORed with base XOR key. For example, at index 0 with base 46 and key
        // 50 the mask is 28, so code 65 becomes 93. After the first entry, one character before
        // each entry holds its length.
        val chars = data.substring(position, position + length).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (base xor UNPACK_KEYS[index % 7])).toChar()
          index++
        }
        while (index < chars.size)
        encodedStrings[count++] = String(chars).intern()
        position += length
        // Returns the next free slot once the data is consumed.
        if (position >= data.length) return count
        length = data[position].code
        position++
      }
    }

    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the mixed value select the slot shared by both arrays.
      val slot = (index xor salt xor 0xffff966e.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val offset = DECODE_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // A negative result wraps into 0..255. For example, low byte 10 minus offset 200 gives -190,
      // which becomes 66.
      var even = (mixed and 0xff) - offset
      if (even < 0) even += 256
      var odd = ((mixed and 0xffff) ushr 8) - offset
      if (odd < 0) odd += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor even).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the just-decoded character.
          // For example, key 1 and character 65 give (0 or 32) xor 65 = 97.
          even = (((even ushr 3) or (even shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Later calls for the same slot return this cached value without decoding again.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}

private val LOG = logger<BackendCefMessageRouter>()
