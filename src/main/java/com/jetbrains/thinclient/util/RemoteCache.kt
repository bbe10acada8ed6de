/*
 * Provides a byte-array key/value cache whose storage sits behind RemoteManagedCacheApi, under a
 * CacheId built from the project and a derived name. Construction immediately starts an async call
 * in the given scope that creates the remote cache and yields its current entries as a flow.
 * entries awaits that call, while put, get and remove first join it, so none of them reaches the
 * remote API before creation completes. A companion routine derives a string constant from three
 * integers and memoizes it per slot.
 */
package com.jetbrains.thinclient.util

import com.intellij.openapi.project.Project
import com.intellij.platform.managed.cache.CacheId
import com.intellij.platform.managed.cache.RemoteManagedCacheApi
import com.intellij.platform.managed.cache.RemoteManagedCacheBuildParams
import com.intellij.platform.project.projectId
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

class RemoteCache(
  cacheName: String,
  serDeVersion: Int,
  coroutineScope: CoroutineScope,
  project: Project
) : ManagedCache<ByteArray, ByteArray> {

  /**
   * The name suffix comes from decodeString with fixed arguments, so two instances with the same
   * cacheName and project produce equal CacheIds.
   */
  private val cacheId = run {
    val projectId = project.projectId()
    CacheId(
      name = cacheName + decodeString(1745009689, -1745018173, 1745007975),
      projectId = projectId
    )
  }

  /**
   * Runs eagerly at construction, not on first use; every later operation depends on its
   * completion.
   */
  private val remoteContentDeferred: Deferred<Flow<Pair<ByteArray, ByteArray>>> = coroutineScope.async {
    RemoteManagedCacheApi.getInstance().createCacheAndProvideEntries(
      cacheId = cacheId,
      cacheBuildParams = RemoteManagedCacheBuildParams(serDeVersion = serDeVersion)
    )
  }

  override suspend fun entries(): Flow<Pair<ByteArray, ByteArray>> {
    return remoteContentDeferred.await()
  }

  /**
   * join waits for completion but, unlike await, does not rethrow a failure of the creation call.
   */
  private suspend fun ensureReadyForWork() {
    remoteContentDeferred.join()
  }

  override suspend fun put(key: ByteArray, value: ByteArray) {
    ensureReadyForWork()
    RemoteManagedCacheApi.getInstance().put(cacheId, key, value)
  }

  override suspend fun get(key: ByteArray): ByteArray? {
    ensureReadyForWork()
    return RemoteManagedCacheApi.getInstance().get(cacheId, key)
  }

  override suspend fun remove(key: ByteArray) {
    ensureReadyForWork()
    // Putting a null value removes the entry
    RemoteManagedCacheApi.getInstance().put(cacheId, key, null)
  }

  companion object {
    private val encodedStrings = Array(6) { "" }
    private val decodedStrings = arrayOfNulls<String>(6)

    // Decodes one of the encoded string constants and caches the result
    private fun decodeString(indexKey: Int, seedKey: Int, mask: Int): String {
      // XORs the first and third arguments with a constant and keeps 16 bits; the result indexes
      // both six-slot arrays, so it must fall in 0..5.
      val index = (indexKey xor mask xor 2429) and 0xFFFF
      if (decodedStrings[index] == null) {
        val chars: CharArray = encodedStrings[index].toCharArray()
        // The first char's low byte indexes the 256-entry table, and that value is subtracted from
        // both key bytes below.
        val tableValue: Int = DECODE_TABLE[chars[0].code and 255]
        val seed: Int = seedKey xor mask
        // Low seed byte minus the table value, wrapped into 0..255; for example, 10 minus 30 gives
        // -20, which becomes 236.
        var evenKey: Int = (seed and 255) - tableValue
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey: Int = ((seed and 65535) ushr 8) - tableValue
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char, its key is rotated
        // right by 3 bits within a byte and XORed with the decoded char, so 1 becomes 32 before
        // the XOR.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            val decoded = chars[i].code xor evenKey
            chars[i] = decoded.toChar()
            evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor decoded and 255
          } else {
            val decoded = chars[i].code xor oddKey
            chars[i] = decoded.toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor decoded and 255
          }
        }
        // The result is stored so that later calls with the same slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Holds one entry for every possible byte value.
     */
    private val DECODE_TABLE = intArrayOf(
      10, 98, 36, 164, 165, 90, 117, 213, 226, 138, 149, 17, 49, 122, 223, 195,
      110, 123, 150, 3, 79, 115, 28, 136, 63, 134, 247, 58, 225, 203, 113, 230,
      16, 222, 11, 69, 41, 238, 44, 48, 70, 186, 146, 182, 201, 38, 170, 1,
      177, 158, 35, 125, 119, 244, 87, 101, 46, 254, 14, 209, 255, 18, 233, 160,
      73, 72, 139, 189, 52, 15, 81, 53, 191, 152, 51, 37, 71, 99, 12, 103,
      30, 169, 253, 147, 66, 121, 250, 80, 108, 54, 153, 13, 210, 154, 104, 43,
      156, 29, 85, 162, 227, 239, 251, 234, 174, 45, 215, 196, 74, 132, 93, 237,
      94, 137, 181, 86, 167, 232, 9, 145, 128, 2, 102, 151, 231, 8, 142, 180,
      193, 33, 161, 187, 42, 141, 190, 61, 59, 249, 157, 243, 173, 198, 246, 118,
      100, 224, 228, 206, 47, 188, 20, 179, 21, 97, 82, 172, 92, 192, 185, 184,
      236, 221, 131, 83, 166, 68, 34, 171, 163, 105, 143, 64, 124, 23, 155, 95,
      65, 32, 199, 220, 6, 133, 84, 183, 25, 176, 5, 168, 148, 26, 4, 56,
      7, 235, 202, 126, 129, 31, 75, 219, 217, 22, 78, 62, 218, 204, 214, 135,
      88, 159, 248, 211, 127, 229, 194, 114, 144, 205, 50, 242, 208, 252, 178, 109,
      140, 77, 55, 200, 245, 216, 240, 112, 27, 76, 67, 175, 60, 116, 89, 107,
      106, 197, 120, 19, 241, 96, 111, 91, 207, 40, 24, 212, 130, 0, 57, 39
    )
  }
}
