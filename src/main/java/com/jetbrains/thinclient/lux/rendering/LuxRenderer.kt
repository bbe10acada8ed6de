package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxFrame
import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the last frame the backend painted for a Lux panel and draws it into the panel. */
class LuxRenderer(lifetime: Lifetime, private val panel: LuxFrontendPanel, graphics: LxGraphics) {
  val listeners: MutableCollection<LuxRendererListener> = CopyOnWriteArrayList()

  @Volatile
  private var lastFrame: LxFrame? = null
  @Volatile
  private var bitmap: BufferedImage? = null

  init {
    graphics.frame.advise(lifetime) { frame ->
      lastFrame = frame
      updateRenderer()
      for (listener in listeners) listener.frameRendered(frame.width, frame.height)
    }
  }

  /** The memory the frame's bitmap takes. */
  val bitmapSizeInBytes: Long
    get() = bitmap?.let { it.width.toLong() * it.height * 4 } ?: 0

  /** Makes the bitmap of the last frame anew and repaints the panel. */
  fun updateRenderer() {
    val frame = lastFrame ?: return
    if (frame.width <= 0 || frame.height <= 0) return
    bitmap = BufferedImage(frame.width, frame.height, BufferedImage.TYPE_INT_ARGB).also {
      it.setRGB(0, 0, frame.width, frame.height, frame.argb, 0, frame.width)
    }
    panel.repaint()
  }

  fun draw(g: Graphics2D) {
    bitmap?.let { g.drawImage(it, 0, 0, null) }
  }
}
