package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.image.BufferedImage

/**
 * Where a mirrored window paints while it is bound to a client: a back buffer of the window's size. The paint passes since the
 * last flush are the collected draw operations; [flush] sends the buffer to the client.
 */
class LuxGraphicsAdapter(val connection: LuxHostConnection, private val adapter: LuxComponentAdapter, private val model: LxPanel) {
  var backBuffer: BufferedImage = newBuffer()
    private set
  var color: Color = Color.BLACK
  var font: Font = Font(Font.DIALOG, Font.PLAIN, 12)
  var graphicsConfiguration: GraphicsConfiguration? = null
  private var background: Color = Color.WHITE
  private var collected = 0
  private var disposed = false

  private fun newBuffer() = BufferedImage(adapter.window.width.coerceAtLeast(1), adapter.window.height.coerceAtLeast(1),
                                          BufferedImage.TYPE_INT_ARGB)

  fun setBackground(c: Color) {
    background = c
  }

  /** Graphics over the back buffer (renewed when the window's size changed), in the current colours and font. */
  fun createGraphics(): Graphics2D {
    if (backBuffer.width != adapter.window.width.coerceAtLeast(1) || backBuffer.height != adapter.window.height.coerceAtLeast(1)) {
      backBuffer = newBuffer()
    }
    collected++
    return backBuffer.createGraphics().also {
      it.color = color
      it.background = background
      it.font = font
    }
  }

  fun getFontMetrics(font: Font): FontMetrics = backBuffer.createGraphics().let { g -> g.getFontMetrics(font).also { g.dispose() } }

  fun drawOperationsCollected(): Int = collected

  fun clear() {
    collected = 0
  }

  fun flush() {
    if (disposed || collected == 0) return
    collected = 0
    val frame = BufferedImage(backBuffer.colorModel, backBuffer.copyData(null), backBuffer.isAlphaPremultiplied, null)
    connection.frames.fire(adapter.luxId to frame)
  }

  fun dispose() {
    disposed = true
  }

  override fun toString(): String = "graphics of ${model.location}"
}

/** The adapter of a plain backend window mirrored to clients. */
class LuxWindowAdapter(lifetime: com.jetbrains.rd.util.lifetime.Lifetime, model: LxPanel, window: java.awt.Window) :
  LuxComponentAdapter(lifetime, model, window)
