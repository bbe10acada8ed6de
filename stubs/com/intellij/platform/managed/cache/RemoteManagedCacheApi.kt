// Stand-in for the IDE platform's remote API of backend-managed caches (com.intellij.platform.managed.cache): byte caches
// kept by the backend per project and name. Here the backend side is in this process: caches live in memory, and a cache
// built with another serialization version starts empty.
package com.intellij.platform.managed.cache

import com.intellij.platform.project.ProjectId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap

data class CacheId(val name: String, val projectId: ProjectId)

data class RemoteManagedCacheBuildParams(val serDeVersion: Int)

interface RemoteManagedCacheApi {
  /** Creates the cache if needed and gives its current entries. */
  suspend fun createCacheAndProvideEntries(cacheId: CacheId, cacheBuildParams: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>>

  /** Stores the value; a null value removes the entry. */
  suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?)

  suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray?

  companion object {
    private val instance: RemoteManagedCacheApi = InProcessManagedCacheApi()

    fun getInstance(): RemoteManagedCacheApi = instance
  }
}

private class InProcessManagedCacheApi : RemoteManagedCacheApi {
  private class Cache(val serDeVersion: Int) {
    val entries = ConcurrentHashMap<ByteBuffer, ByteArray>()
  }

  private val caches = ConcurrentHashMap<CacheId, Cache>()

  private fun cache(cacheId: CacheId) = caches[cacheId] ?: error("No cache $cacheId")

  override suspend fun createCacheAndProvideEntries(cacheId: CacheId, cacheBuildParams: RemoteManagedCacheBuildParams): Flow<Pair<ByteArray, ByteArray>> {
    val cache = caches.compute(cacheId) { _, old ->
      if (old != null && old.serDeVersion == cacheBuildParams.serDeVersion) old else Cache(cacheBuildParams.serDeVersion)
    }!!
    return cache.entries.map { (key, value) -> key.array().copyOf() to value.copyOf() }.asFlow()
  }

  override suspend fun put(cacheId: CacheId, key: ByteArray, value: ByteArray?) {
    val entries = cache(cacheId).entries
    if (value == null) entries.remove(ByteBuffer.wrap(key.copyOf())) else entries[ByteBuffer.wrap(key.copyOf())] = value.copyOf()
  }

  override suspend fun get(cacheId: CacheId, key: ByteArray): ByteArray? = cache(cacheId).entries[ByteBuffer.wrap(key)]?.copyOf()
}
