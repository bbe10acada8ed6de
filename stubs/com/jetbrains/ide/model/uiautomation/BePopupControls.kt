// Stand-in for the generated protocol model of backend-driven UI controls (com.jetbrains.ide.model.uiautomation): ids of
// components, dialog results, control sizes and the control that wraps another one's behaviour.
package com.jetbrains.ide.model.uiautomation

/** The id a client knows a backend component by. */
open class ComponentId

class UIElementId(val id: String) : ComponentId() {
  override fun toString(): String = id
}

enum class DialogResult { OK, CANCEL, CLOSE }

abstract class BeControlSize

object BeControlSizeDefault : BeControlSize() {
  override fun toString(): String = "default"
}

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()

/** A control shown with its own behaviour (focus, closing) around [control]. */
class BeBehaviorControl(val control: BeControl) : BeControl() {
  override fun toString(): String = "behavior($control)"
}
