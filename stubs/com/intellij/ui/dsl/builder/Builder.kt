// Stand-in for the IDE platform's Kotlin form builder: a panel of labelled rows of cells; cells bind to observable
// properties both ways and carry validators for the panel.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import java.awt.event.ItemEvent
import javax.swing.DefaultComboBoxModel
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

fun panel(init: Panel.() -> Unit): DialogPanel {
  val dialogPanel = DialogPanel(GridBagLayout())
  Panel(dialogPanel).init()
  return dialogPanel
}

class Panel internal constructor(private val dialogPanel: DialogPanel) {
  /** The form the panel is in. */
  internal val form: DialogPanel get() = dialogPanel

  /** A row without a label. */
  fun row(init: Row.() -> Unit): Row = rowImpl(init)

  /** A nested panel, in a row of its own; applying the form applies it too. */
  fun panel(init: Panel.() -> Unit) = panelImpl(init)

  /** The rows of [init] with other gaps (not told apart in this stand-in). */
  fun customizeSpacingConfiguration(spacingConfiguration: IntelliJSpacingConfiguration, init: Panel.() -> Unit) = init()

  /** A group of the radio buttons made in [init]. */
  fun buttonsGroup(init: Panel.() -> Unit): ButtonsGroup = buttonsGroupImpl(init)

  private var rows = 0

  fun row(label: String, init: Row.() -> Unit): Row {
    val row = Row(dialogPanel)
    row.init()
    val y = rows++
    val insets = Insets(2, 0, 2, 6)
    dialogPanel.add(JLabel(label), GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0))
    row.cells.forEachIndexed { i, cell ->
      dialogPanel.add(cell.component, GridBagConstraints(1 + i, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0))
    }
    return row
  }
}

class Row internal constructor(private val dialogPanel: DialogPanel) {
  internal val cells = mutableListOf<Cell<*>>()

  fun <T : JComponent> cell(component: T): Cell<T> = Cell(component, dialogPanel).also { cells += it }

  fun textField(): Cell<JTextField> = cell(JTextField(30))

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  fun comment(text: String): Cell<JLabel> = cell(JLabel(text).apply { isEnabled = false })

  fun icon(icon: javax.swing.Icon): Cell<JLabel> = cell(JLabel(icon))

  fun link(text: String, action: (java.awt.event.ActionEvent) -> Unit): Cell<com.intellij.ui.components.ActionLink> =
    cell(com.intellij.ui.components.ActionLink(text, action))

  fun textFieldWithBrowseButton(browseDialogTitle: String? = null): Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton> =
    cell(com.intellij.openapi.ui.TextFieldWithBrowseButton())

  /** A radio button of the enclosing buttons group, standing for [value]. */
  fun radioButton(text: String, value: Any? = null): Cell<javax.swing.JRadioButton> = radioButtonImpl(text, value)

  fun topGap(gap: TopGap): Row = this

  fun <T> comboBox(items: Collection<T>): Cell<JComboBox<T>> = cell(JComboBox(DefaultComboBoxModel(java.util.Vector(items))))
}

class Cell<out T : JComponent> internal constructor(val component: T, private val dialogPanel: DialogPanel) {
  /** The form the cell is in. */
  internal val form: DialogPanel get() = dialogPanel

  fun gap(rightGap: RightGap): Cell<T> = apply { component.putClientProperty("dsl.rightGap", rightGap) }

  fun align(align: AlignX): Cell<T> = apply { component.putClientProperty("dsl.align", align) }

  fun applyToComponent(task: T.() -> Unit): Cell<T> = apply { component.task() }

  /** Calls [listener] whenever the text of the cell's path field changes. */
  fun onChanged(listener: (T) -> Unit): Cell<T> = apply {
    (component as? com.intellij.openapi.ui.TextFieldWithBrowseButton)?.let { field ->
      @Suppress("UNCHECKED_CAST")
      (this as Cell<com.intellij.openapi.ui.TextFieldWithBrowseButton>).onChangedImpl { listener(component) }
    }
  }

  fun validationOnApply(validation: ValidationInfoBuilder.(T) -> ValidationInfo?): Cell<T> {
    dialogPanel.addValidator(component) { ValidationInfoBuilder(component).validation(component) }
    return this
  }
}

class ValidationInfoBuilder internal constructor(private val component: JComponent) {
  fun error(message: String): ValidationInfo = ValidationInfo(message, component)
}

fun <T : JTextField> Cell<T>.bindText(property: ObservableMutableProperty<String>): Cell<T> {
  component.text = property.get()
  component.document.addDocumentListener(object : DocumentListener {
    override fun insertUpdate(e: DocumentEvent) = property.set(component.text)
    override fun removeUpdate(e: DocumentEvent) = property.set(component.text)
    override fun changedUpdate(e: DocumentEvent) = property.set(component.text)
  })
  property.afterChange { if (component.text != it) component.text = it }
  return this
}

fun <T, C : JComboBox<T>> Cell<C>.bindItem(property: ObservableMutableProperty<T?>): Cell<C> {
  component.selectedItem = property.get()
  component.addItemListener { if (it.stateChange == ItemEvent.SELECTED) @Suppress("UNCHECKED_CAST") property.set(it.item as T) }
  property.afterChange { if (component.selectedItem != it) component.selectedItem = it }
  return this
}
