/*
 * Keeps a typed local ManagedCache in step with a byte-keyed remote one, converting keys and
 * values through the given DataExternalizers. Writes and removals go to both caches, reads try
 * local first, and a coroutine launched at construction copies each remote entry into the local
 * cache.
 */
package com.jetbrains.thinclient.util

import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.cache.ManagedCache
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class LocalRemoteCache<K, V> constructor(
  internal val localCache: ManagedCache<K, V>,
  private val remoteCache: ManagedCache<ByteArray, ByteArray>,
  private val keySerializer: DataExternalizer<K>,
  private val valueSerializer: DataExternalizer<V>,
  coroutineScope: CoroutineScope,
): ManagedCache<K, V> {
  init {
    // Mirror the remote entries into the local cache.
    coroutineScope.launch {
      // Each emitted remote pair is decoded and put locally for as long as the remote flow keeps
      // emitting.
      remoteCache.entries().collect { (key, value) ->
        localCache.put(keyFromBytes(key), valueFromBytes(value))
      }
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> = localCache.entries()
  override suspend fun put(key: K, value: V) {
    localCache.put(key, value)
    // The local write comes first, so if encoding or the remote put throws, the local entry stays.
    remoteCache.put(key.toBytes(), valueToBytes(value))
  }

  override suspend fun get(key: K): V? {
    // A value found only remotely is decoded and returned but not stored locally.
    return localCache.get(key) ?: remoteCache.get(key.toBytes())?.let { valueFromBytes(it) }
  }

  override suspend fun remove(key: K) {
    localCache.remove(key)
    remoteCache.remove(key.toBytes())
  }

  private fun K.toBytes(): ByteArray = getBytes(data = this, serializer = keySerializer)

  internal fun keyFromBytes(bytes: ByteArray): K {
    return keySerializer.read(DataInputStream(ByteArrayInputStream(bytes)))
  }

  internal fun valueFromBytes(bytes: ByteArray): V {
    return valueSerializer.read(DataInputStream(ByteArrayInputStream(bytes)))
  }

  private fun valueToBytes(value: V): ByteArray = getBytes(data = value, serializer = valueSerializer)

  /**
   * DataOutputStream writes straight through to outputStream, so its bytes are complete without a
   * flush.
   */
  private fun <T> getBytes(data: T, serializer: DataExternalizer<T>): ByteArray {
    val outputStream = ByteArrayOutputStream()
    val dataOutputStream = DataOutputStream(outputStream)
    serializer.save(dataOutputStream, data)
    return outputStream.toByteArray()
  }
}
