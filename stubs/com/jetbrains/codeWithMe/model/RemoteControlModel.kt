// Stand-in for the generated protocol model of a remote-control session (com.jetbrains.codeWithMe.model): the client's
// graphics devices, its text rendering properties and font metrics, the request to disconnect a user, and the model
// that carries the session.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.LxTextAntiAliasing
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** One screen of the client: its bounds in user space and its scale. */
data class RemoteGraphicsDeviceModel(val id: String, val x: Int, val y: Int, val width: Int, val height: Int, val scale: Double)

enum class FontType { UI, Editor, Monospaced }

/** Which text the metrics are of: font kind, style, size, monitor scale and rendering hints. */
data class FontMetricsKey(val fontType: FontType, val style: Int, val fontSize: Float, val monitorScale: Float,
                          val antiAliasing: LxTextAntiAliasing, val fractionalMetrics: Boolean)

/** Advances of the first 128 characters, of a CJK and of a Korean character. */
class CharacterAdvances(val advances: FloatArray, val cjkCharacterAdvance: Float, val koreanCharacterAdvance: Float)

class FontMetrics(val key: FontMetricsKey, val characterAdvances: CharacterAdvances) {
  override fun toString() = "FontMetrics($key)"
}

data class RemoteTextRenderingProperties(val uiAntiAliasing: LxTextAntiAliasing, val uiFractionalMetrics: Boolean,
                                         val editorAntiAliasing: LxTextAntiAliasing, val editorFractionalMetrics: Boolean,
                                         val fontMetrics: List<FontMetrics>)

class RemoteControlSession {
  val graphicsDevices = Property<List<RemoteGraphicsDeviceModel>>(emptyList())
  val textRenderingProperties = Property<RemoteTextRenderingProperties?>(null)
  val additionalFontMetrics = Signal<List<FontMetrics>>()

  /** Asks the host to disconnect the user from the session. */
  val kick = Signal<RdUserId>()
}

class RemoteControlModel {
  val session = Property<RemoteControlSession?>(null)
}
