// Stand-in for more of the IDE platform's Kotlin form builder: unlabelled rows, nested panels, radio-button groups bound
// to a property, labels, comments, icons, links, path fields, gaps and alignment (gaps and alignment only recorded as
// client properties), and bindings to Kotlin properties that are written back when the form's apply() runs.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.TextFieldWithBrowseButton
import javax.swing.ButtonGroup
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JRadioButton
import javax.swing.JToggleButton
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener
import kotlin.reflect.KMutableProperty0

enum class RightGap { SMALL, COLUMNS }

enum class TopGap { NONE, SMALL, MEDIUM }

enum class AlignX { LEFT, CENTER, RIGHT, FILL }

/** The gaps between a form's components. */
open class IntelliJSpacingConfiguration {
  open val horizontalSmallGap: Int = 6
  open val horizontalDefaultGap: Int = 16
  open val verticalComponentGap: Int = 6
}

/** A value read and written through a getter and a setter. */
interface MutableProperty<T> {
  fun get(): T
  fun set(value: T)
}

fun <T> KMutableProperty0<T>.toMutableProperty(): MutableProperty<T> = object : MutableProperty<T> {
  override fun get(): T = this@toMutableProperty.get()
  override fun set(value: T) = this@toMutableProperty.set(value)
}

/** The property as a nullable one; setting null leaves it as it is. */
fun <T : Any> KMutableProperty0<T>.toNullableProperty(): MutableProperty<T?> = object : MutableProperty<T?> {
  override fun get(): T? = this@toNullableProperty.get()
  override fun set(value: T?) {
    if (value != null) this@toNullableProperty.set(value)
  }
}

/** Radio buttons of one group; each stands for a value. */
class ButtonsGroup internal constructor() {
  internal val group = ButtonGroup()
  internal val buttons = mutableListOf<Pair<JRadioButton, Any?>>()

  /** Selects the button of the property's value now, and writes the selected button's value on apply. */
  fun <T> bind(property: MutableProperty<T>, type: Class<T>) {
    buttons.firstOrNull { it.second == property.get() }?.first?.isSelected = true
    buttons.firstOrNull()?.first?.let { first ->
      (first.getClientProperty(FORM) as? com.intellij.openapi.ui.DialogPanel)?.addApplyCallback {
        buttons.firstOrNull { it.first.isSelected }?.let { property.set(type.cast(it.second)) }
      }
    }
  }
}

private const val FORM = "dsl.form"
private val currentGroup = ThreadLocal<ButtonsGroup?>()

internal fun Panel.rowImpl(init: Row.() -> Unit): Row = row("", init)

internal fun Panel.panelImpl(init: Panel.() -> Unit) {
  val nested = com.intellij.ui.dsl.builder.panel(init)
  rowImpl { cell(nested) }
  form.addApplyCallback { nested.apply() }
}

internal fun Panel.buttonsGroupImpl(init: Panel.() -> Unit): ButtonsGroup {
  val group = ButtonsGroup()
  val outer = currentGroup.get()
  currentGroup.set(group)
  try {
    init()
  }
  finally {
    currentGroup.set(outer)
  }
  return group
}

/** A radio button of the enclosing buttons group, standing for [value]. */
internal fun Row.radioButtonImpl(text: String, value: Any? = null): Cell<JRadioButton> {
  val button = JRadioButton(text)
  val result = cell(button)
  button.putClientProperty(FORM, result.form)
  currentGroup.get()?.let { group ->
    group.group.add(button)
    group.buttons += button to value
  }
  return result
}

fun <T : JToggleButton> Cell<T>.selected(value: Boolean): Cell<T> = apply { component.isSelected = value }

internal fun <T : TextFieldWithBrowseButton> Cell<T>.onChangedImpl(listener: (T) -> Unit): Cell<T> = apply {
  component.textField.document.addDocumentListener(object : DocumentListener {
    override fun insertUpdate(e: DocumentEvent) = listener(component)
    override fun removeUpdate(e: DocumentEvent) = listener(component)
    override fun changedUpdate(e: DocumentEvent) = listener(component)
  })
}

/** Shows the property's text now and writes the field's text to it on apply. */
fun <T : TextFieldWithBrowseButton> Cell<T>.bindText(property: KMutableProperty0<String>): Cell<T> = apply {
  component.text = property.get()
  form.addApplyCallback { property.set(component.text) }
}

/** Selects the property's item now and writes the selected item to it on apply. */
fun <T, C : JComboBox<T>> Cell<C>.bindItem(property: MutableProperty<T?>): Cell<C> = apply {
  component.selectedItem = property.get()
  @Suppress("UNCHECKED_CAST")
  form.addApplyCallback { property.set(component.selectedItem as T?) }
}
