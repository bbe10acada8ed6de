// Stand-in for the IDE platform's backend UI DSL (com.jetbrains.rd.ui.bedsl.dsl): borders, the combo box over ready-made controls,
// and the text of a text control.
package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeBorder
import com.jetbrains.ide.model.uiautomation.BeBorderedControl
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

fun withBorder(control: BeControl, border: BeBorder): BeControl = BeBorderedControl(control, border)

/** A combo box over [items], [selected] first; [onSelected] is told each item the user picks while [lifetime] is alive. */
@Suppress("UNUSED_PARAMETER")
fun <T> combobox(lifetime: Lifetime, items: List<T>, selected: T, title: String, onSelected: (T) -> Unit,
                 presentation: (T) -> BeControl): BeComboBox<T> =
  BeComboBox(items, Property(selected), presentation).also { combo -> combo.selected.change.advise(lifetime) { onSelected(it) } }

/** The text of a text control; null for other controls. */
val BeControl.text: String? get() = (this as? BeAbstractText)?.text?.value
