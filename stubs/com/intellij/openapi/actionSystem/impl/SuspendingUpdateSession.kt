// Stand-in for the IDE platform's update session: updates actions against one data context and caches the results.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation

interface SuspendingUpdateSession {
  /** The action's presentation, updated in this session's context. */
  suspend fun presentation(action: AnAction): Presentation
}

/** The session's side that walks what it has cached: each action with the cache key and the cached value. */
interface SuspendingUpdateSessionInternal : SuspendingUpdateSession {
  fun visitCaches(visitor: (AnAction, String, Any) -> Unit)
}
