// Stand-in for the platform's Lux event conversions (com.jetbrains.rd.platform.codeWithMe.lux.util): a client's input event
// as the AWT event for the mirrored backend window, and a field set by reflection.
package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseWheelEvent
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowRef
import java.awt.Component
import java.awt.Window
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.awt.event.WindowEvent
import java.awt.font.TextHitInfo
import java.text.AttributedString
import javax.swing.SwingUtilities

/** The key event for the window's focus owner (the window if nothing in it has focus). */
@Suppress("UNUSED_PARAMETER")
fun LxKeyEvent.fromLx(clientId: ClientId, target: Window): KeyEvent =
  KeyEvent(target.focusOwner ?: target, id, time, modifiers, keyCode, keyChar, keyLocation)

/**
 * The mouse event for the deepest component of the window at the point; a drag goes to the component of [refEvent], the press
 * it started with. [popupTrigger]: whether the event opens a context menu.
 */
@Suppress("UNUSED_PARAMETER")
fun LxMouseEventBase.fromLx(clientId: ClientId, target: Window, popupTrigger: Boolean, refEvent: MouseEvent?): MouseEvent {
  val component: Component = refEvent?.component ?: SwingUtilities.getDeepestComponentAt(target, x, y) ?: target
  val point = SwingUtilities.convertPoint(target, x, y, component)
  return when (this) {
    is LxMouseWheelEvent -> MouseWheelEvent(component, MouseEvent.MOUSE_WHEEL, time, modifiers, point.x, point.y, 0, popupTrigger,
                                            MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, wheelRotation.toInt())
    is LxMouseEvent -> MouseEvent(component, awtId(type), time, modifiers, point.x, point.y, clickCount, popupTrigger, button)
    else -> MouseEvent(component, awtId(type), time, modifiers, point.x, point.y, 0, popupTrigger)
  }
}

private fun awtId(type: LxMouseEventType): Int = when (type) {
  LxMouseEventType.Pressed -> MouseEvent.MOUSE_PRESSED
  LxMouseEventType.Released -> MouseEvent.MOUSE_RELEASED
  LxMouseEventType.Clicked -> MouseEvent.MOUSE_CLICKED
  LxMouseEventType.Moved -> MouseEvent.MOUSE_MOVED
  LxMouseEventType.Dragged -> MouseEvent.MOUSE_DRAGGED
  LxMouseEventType.Entered -> MouseEvent.MOUSE_ENTERED
  LxMouseEventType.Exited -> MouseEvent.MOUSE_EXITED
  LxMouseEventType.Wheel -> MouseEvent.MOUSE_WHEEL
}

/** The committed text as an input method event for the window's focus owner. */
@Suppress("UNUSED_PARAMETER")
fun LxInputMethodEvent.fromLx(clientId: ClientId, target: Window): InputMethodEvent =
  InputMethodEvent(target.focusOwner ?: target, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, time,
                   AttributedString(text).iterator, committedCharacterCount, TextHitInfo.leading(0), null)

/** The window event, its opposite window found by [resolveWindow]. */
@Suppress("UNUSED_PARAMETER")
fun LxWindowEvent.fromLx(clientId: ClientId, target: Window, resolveWindow: (LxWindowRef?) -> Window?): WindowEvent =
  WindowEvent(target, id, resolveWindow(opposite))

/** Sets the object's field [name] (declared in its class or a superclass), even a private one. */
fun Any.setField(name: String, value: Any?) {
  var type: Class<*>? = javaClass
  while (type != null) {
    val field = type.declaredFields.firstOrNull { it.name == name }
    if (field != null) {
      field.isAccessible = true
      field.set(this, value)
      return
    }
    type = type.superclass
  }
  throw NoSuchFieldException(name)
}
