// Stand-in for the generated protocol model of Lux (com.jetbrains.rd.ide.model): backend windows mirrored on a client as
// panels, the client's input events for them, and the client-side components placed over them.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

data class LxPoint(val x: Int, val y: Int)

data class LxSize(val width: Int, val height: Int)

/** A cursor by its AWT type. */
data class LxCursor(val type: Int)

/** A screen of the client: its bounds and scale. */
data class LxGraphicsConfigurationModel(val x: Int, val y: Int, val width: Int, val height: Int, val scale: Double)

// events of the client's input

abstract class LxEvent {
  /** The client's time of the event. */
  open val time: Long get() = 0
}

data class LxKeyEvent(val id: Int, override val time: Long, val modifiers: Int, val keyCode: Int, val keyChar: Char, val keyLocation: Int) :
  LxEvent()

enum class LxMouseEventType { Pressed, Released, Clicked, Moved, Dragged, Entered, Exited, Wheel }

abstract class LxMouseEventBase : LxEvent() {
  abstract val type: LxMouseEventType
  abstract val x: Int
  abstract val y: Int
  abstract val modifiers: Int
}

data class LxMouseEvent(override val type: LxMouseEventType, override val x: Int, override val y: Int, override val modifiers: Int,
                        val button: Int, val clickCount: Int, override val time: Long) : LxMouseEventBase()

data class LxMouseWheelEvent(override val x: Int, override val y: Int, override val modifiers: Int, val wheelRotation: Double,
                             override val time: Long) : LxMouseEventBase() {
  override val type: LxMouseEventType get() = LxMouseEventType.Wheel
}

data class LxInputMethodEvent(val text: String, val committedCharacterCount: Int, val selectPreviousCharacter: Boolean,
                              override val time: Long) : LxEvent()

/** A window as the client refers to it. */
abstract class LxWindowRef

class LxIdeFrameRef : LxWindowRef()

class LxNonLuxWindowRef : LxWindowRef()

data class LxLuxWindowRef(val id: Int) : LxWindowRef()

data class LxPopupWindowRef(val id: Int) : LxWindowRef()

data class LxWindowEvent(val id: Int, val opposite: LxWindowRef?, override val time: Long) : LxEvent()

// client-side components over a mirrored window

data class LxLocalComponentId(val id: Int)

abstract class LxLocalComponent {
  /** Where the component stands in the panel. */
  val bounds = OptProperty<LxRectangle>()
  val visible = com.jetbrains.rd.util.reactive.Property(true)
  open val location: String get() = toString()
}

/** A backend-driven control the client shows in place of the painted component. */
class LxLocalBeControl(val control: BeControl) : LxLocalComponent() {
  override fun toString(): String = "local control $control"
}

/** A rectangle in a panel's coordinates. */
data class LxRectangle(val x: Int, val y: Int, val width: Int, val height: Int)

/** Who lays a panel out: the backend, or the client (whose panel size the backend then follows). */
enum class LuxLayoutSource { Backend, Frontend }

/** One painted frame of a backend window: its size and its pixels (ARGB). */
class LxFrame(val width: Int, val height: Int, val argb: IntArray)

/** The painting of a backend window, frame by frame. */
class LxGraphics {
  val frame = Signal<LxFrame>()
}

/** A backend window as a client shows it. */
open class LxPanel(val location: String) {
  /** The id of the model on the wire, by which statistics are kept. */
  val rdid: Long = location.hashCode().toLong()
  var layoutSource: LuxLayoutSource = LuxLayoutSource.Backend
  val graphics = LxGraphics()
  val minimumSize = OptProperty<LxSize>()
  val maximumSize = OptProperty<LxSize>()
  val position = OptProperty<LxPoint>()
  val size = OptProperty<LxSize>()
  val preferredSize = OptProperty<LxSize>()
  val visible = OptProperty<Boolean>()
  val graphicsConfiguration = OptProperty<LxGraphicsConfigurationModel>()
  val cursor = OptProperty<LxCursor>()
  val events = Signal<LxEvent>()
  val unprocessedKeyEvents = Signal<LxKeyEvent>()
  val requestRepaint = RdCall<Unit, Unit>()
  val localComponents = ViewableMap<LxLocalComponentId, LxLocalComponent>()
  override fun toString(): String = "panel $location"
}

/** Text antialiasing as the protocol sends it. */
enum class LxTextAntiAliasing { Default, Off, On, Gasp, LcdHrgb, LcdHbgr, LcdVrgb, LcdVbgr }

/** A backend top-level window, which the client shows as a window of its own. */
class LxWindow(location: String) : LxPanel(location)
