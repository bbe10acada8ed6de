// Stand-in for the IDE platform's backend UI DSL (com.jetbrains.rd.ui.bedsl.dsl): grid builders and the controls they hold.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeCheckbox
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeScrollablePanel
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property

/** Builds a column: one control a row. */
class VerticalGridBuilder {
  internal val grid = BeGrid()

  fun row(content: () -> BeControl) {
    grid.elements.add(content())
  }
}

/** Builds a column of rows, each row a line of cells: [newRowChild] starts a row, [existingRowChild] adds to it. */
class SpanGridBuilder {
  internal val grid = BeGrid()

  fun newRowChild(horizontal: BeSizingType, vertical: BeSizingType, content: () -> BeControl) {
    grid.elements.add(BeGrid().also { it.elements.add(content()) })
  }

  fun existingRowChild(horizontal: BeSizingType, span: Int, content: () -> BeControl) {
    val row = grid.elements.lastOrNull() as? BeGrid ?: BeGrid().also { grid.elements.add(it) }
    row.elements.add(content())
  }
}

fun verticalGrid(init: VerticalGridBuilder.() -> Unit): BeGrid = VerticalGridBuilder().apply(init).grid

/** A grid of rows of cells, named [id]. */
fun verticalGrid(id: String, init: SpanGridBuilder.() -> Unit): BeGrid = SpanGridBuilder().apply(init).grid

fun scrollablePanel(title: String?, policy: BeScrollbarPolicy, content: () -> BeControl): BeControl =
  BeScrollablePanel(title, policy, content())

/** A text showing the current value of [text] while [lifetime] is alive. */
fun label(text: IPropertyView<String>, lifetime: Lifetime): BeControl =
  BeAbstractText(Property(text.value)).also { label -> text.advise(lifetime) { label.text.set(it) } }

/** Copies values both ways between [source] and [target] while [lifetime] is alive. */
private fun <T> bind(lifetime: Lifetime, source: IProperty<T>, target: Property<T>) {
  source.advise(lifetime) { target.set(it) }
  target.advise(lifetime) { source.set(it) }
}

fun checkbox(text: String, checked: IProperty<Boolean>, lifetime: Lifetime): BeControl =
  BeCheckbox(text, Property(checked.value)).also { bind(lifetime, checked, it.checked) }

fun textBox(text: IProperty<String>, lifetime: Lifetime): BeTextBox = text.textBox(lifetime)

fun <T> combobox(selected: IProperty<T>, lifetime: Lifetime, items: List<T>, presentation: (T) -> BeControl): BeControl =
  BeComboBox(items, Property(selected.value), presentation).also { bind(lifetime, selected, it.selected) }

/** Left margin only. */
fun <T : BeControl> T.withMargin(left: Int): T = withMargin(BeMargin(left, 0, 0, 0))

fun <T : BeControl> T.withMargin(left: Int, top: Int, right: Int, bottom: Int): T = withMargin(BeMargin(left, top, right, bottom))

fun <T : BeControl> T.withMinSize(size: Int): T = apply { minSize = size }

fun <T : BeControl> T.withMaxSize(size: Int): T = apply { maxSize = size }

fun <T : BeAbstractText> T.withCustomTextStyle(style: BeFontStyle): T = apply { fontStyle = style }
