// Stand-in for the IDE platform's Swing views of backend-driven controls (com.jetbrains.rd.ui.bindable): grids as panels of
// their elements' views, texts as labels following their text, text boxes as fields; other controls as a label naming them.
package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

fun BeControl.getView(lifetime: Lifetime): JComponent {
  val view: JComponent = when (this) {
    is BeGrid -> JPanel().also { panel ->
      panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
      for (element in elements) panel.add(element.getView(lifetime))
    }
    is BeAbstractText -> JLabel().also { label -> text.advise(lifetime) { label.text = it } }
    is BeTextBox -> JTextField().also { field -> text.advise(lifetime) { if (field.text != it) field.text = it } }
    else -> JLabel(toString())
  }
  enabled.advise(lifetime) { view.isEnabled = it }
  visible.advise(lifetime) { view.isVisible = it }
  tooltip.advise(lifetime) { view.toolTipText = it }
  return view
}
