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

  fun <T> comboBox(items: Collection<T>): Cell<JComboBox<T>> = cell(JComboBox(DefaultComboBoxModel(java.util.Vector(items))))
}

class Cell<out T : JComponent> internal constructor(val component: T, private val dialogPanel: DialogPanel) {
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
