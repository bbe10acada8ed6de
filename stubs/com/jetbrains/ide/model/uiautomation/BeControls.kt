// Stand-in for the generated protocol model of backend-driven UI controls (com.jetbrains.ide.model.uiautomation):
// controls the backend builds and a client shows, with their reactive state.
package com.jetbrains.ide.model.uiautomation

import com.intellij.ui.SimpleColoredText
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableList
import javax.swing.Icon

enum class ValidationStates { validationPassed, validationWarning, validationError }

/** The outcome of validating a control's value, shown by the client beside the control. */
class ValidationResult(val state: ValidationStates, val message: String? = null) {
  override fun toString(): String = if (message == null) state.name else "${state.name}: $message"
}

class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)

abstract class BeControl {
  val enabled = Property(true)
  val tooltip = Property<String?>(null)
  var margin: BeMargin? = null
  val visible = Property(true)
  var minSize: Int? = null
  var maxSize: Int? = null
}

/** A grid laying out its [elements] in a row or a column. */
class BeGrid : BeControl() {
  val elements = ViewableList<BeControl>()
  override fun toString(): String = "grid$elements"
}

open class BeAbstractText(val text: Property<String>) : BeControl() {
  var fontStyle: BeFontStyle? = null
  override fun toString(): String = text.value
}

class BeLabel(text: String) : BeAbstractText(Property(text))

class BeRichText(val text: SimpleColoredText) : BeControl() {
  override fun toString(): String = text.toString()
}

class BeIcon(val icon: Property<Icon>) : BeControl() {
  override fun toString(): String = "icon(${icon.value})"
}

/** A link: [clicked] fires when the user clicks it; [url] is opened by the client when set. */
class BeLink(val text: String, val url: String? = null) : BeControl() {
  val clicked = Signal<Unit>()
  override fun toString(): String = "link($text${url?.let { " -> $it" } ?: ""})"
}

/** An editable text box bound to [text]; [validationResult] holds the result of its validation rule. */
class BeTextBox(val text: Property<String>) : BeControl() {
  val validationResult = Property(ValidationResult(ValidationStates.validationPassed))
  override fun toString(): String = "[${text.value}]"
}
