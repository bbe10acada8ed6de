// Stand-in for the generated protocol model of backend-driven UI controls (com.jetbrains.ide.model.uiautomation):
// panels, input controls and their layout hints.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

enum class BeFontStyle { PLAIN, BOLD, ITALIC, MONOSPACE }

enum class BeScrollbarPolicy { VERTICAL, HORIZONTAL, BOTH }

/** How a grid cell is sized: to its content or filling the space left. */
enum class BeSizingType { Fit, Fill }

class BeScrollablePanel(val title: String?, val policy: BeScrollbarPolicy, val content: BeControl) : BeControl() {
  override fun toString(): String = "scrollable($content)"
}

/** A panel with a [title] that the user folds and unfolds; [isExpanded] follows the user. */
class BeCollapsiblePanel(val title: String, val content: BeControl, expanded: Boolean) : BeControl() {
  val isExpanded = Property(expanded)
  override fun toString(): String = "collapsible($title, expanded=${isExpanded.value}, $content)"
}

class BeCheckbox(val text: String, val checked: Property<Boolean>) : BeControl() {
  override fun toString(): String = "[${if (checked.value) "x" else " "}] $text"
}

/** A button: [clicked] fires when the user presses it. */
class BeButton(val text: String) : BeControl() {
  val clicked = Signal<Unit>()
  override fun toString(): String = "button($text)"
}

/** A combo box choosing [selected] among [items], each shown as its [presentation]. */
class BeComboBox<T>(val items: List<T>, val selected: Property<T>, val presentation: (T) -> BeControl) : BeControlWithValidationOnProperty() {
  /** The items the client lists now: [items] at first, replaced when the backend's list changes. */
  val values = com.jetbrains.rd.util.reactive.ViewableList<T>().apply { addAll(items) }

  override fun toString(): String = "combo(${presentation(selected.value)})"
}
