// Stand-in for the platform's tree walks (com.jetbrains.rd.platform.util).
package com.jetbrains.rd.platform.util

object TreeTraverse {
  /** The node, its parent, the parent's parent, ... up to the root. */
  fun <T : Any> pathToRoot(node: T, parent: (T) -> T?): Sequence<T> = generateSequence(node, parent)
}
