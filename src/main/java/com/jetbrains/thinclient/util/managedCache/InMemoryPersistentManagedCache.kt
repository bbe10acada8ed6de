/*
 * Keeps cache entries in an in-memory LRU map, with every read and write serialized through one
 * mutex. Low memory notifications feed a shared flow, and a coroutine on the given scope drains
 * it, clearing the whole map under that same lock.
 */
package com.jetbrains.thinclient.util.managedCache

import com.intellij.openapi.util.LowMemoryWatcher
import com.intellij.util.io.cache.ManagedCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Suppress("UnstableApiUsage")
internal class InMemoryPersistentManagedCache<K, V>(
  scope: CoroutineScope,
) : ManagedCache<K, V> {
  val map = LRUCache<K, V>()
  val lock = Mutex()
  /**
   * With replay 1 and DROP_OLDEST, tryEmit never fails and repeated signals collapse into one
   * pending request.
   */
  private val clearRequests = MutableSharedFlow<Unit>(
    replay = 1,
    extraBufferCapacity = 0,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  init {
    // Low memory notifications request a clear; the watcher is stopped together with the scope's job.
    LowMemoryWatcher.register { clearRequests.tryEmit(Unit) }.also { watcher ->
      scope.launch {
        // Signals closer than 100 ms apart yield one clear, and collectLatest cancels a clear
        // still waiting for the lock when a newer one arrives.
        clearRequests.debounce(100).collectLatest {
          lock.withLock {
            map.clear()
          }
        }
      }
      scope.coroutineContext.job.invokeOnCompletion {
        watcher.stop()
      }
    }
  }

  override suspend fun put(key: K, value: V) {
    lock.withLock {
      map[key] = value
    }
  }

  override suspend fun get(key: K): V? {
    return lock.withLock {
      map[key]
    }
  }

  override suspend fun remove(key: K) {
    lock.withLock {
      map.remove(key)
    }
  }

  override suspend fun entries(): Flow<Pair<K, V>> {
    // The pairs are copied into a new list under the lock, so collecting the flow holds no lock
    // and sees the map as it was at call time.
    val entries = lock.withLock {
      map.entries.map {
        it.toPair()
      }
    }
    return entries.asFlow()
  }
}
