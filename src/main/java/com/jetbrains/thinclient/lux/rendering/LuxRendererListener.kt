package com.jetbrains.thinclient.lux.rendering

/** Told when the renderer has a new frame of the backend window. */
fun interface LuxRendererListener {
  fun frameRendered(width: Int, height: Int)
}
