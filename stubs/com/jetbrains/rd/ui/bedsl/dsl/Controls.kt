// Stand-in for the IDE platform's backend UI DSL (com.jetbrains.rd.ui.bedsl.dsl): builders of controls and their decorations.
package com.jetbrains.rd.ui.bedsl.dsl

import com.intellij.ui.SimpleColoredText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeIcon
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.BeRichText
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

fun horizontalGrid(init: BeGrid.() -> Unit): BeGrid = BeGrid().apply(init)

/** Makes [element] the only element of this grid. */
fun BeGrid.setElement(element: BeControl) {
  elements.clear()
  elements.add(element)
}

fun label(text: String): BeLabel = BeLabel(text)

fun richText(text: SimpleColoredText): BeRichText = BeRichText(text)

/** An icon showing the current value of [icon] while [lifetime] is alive. */
fun icon(lifetime: Lifetime, icon: IProperty<Icon>): BeIcon =
  BeIcon(Property(icon.value)).also { control -> icon.advise(lifetime) { control.icon.set(it) } }

/** A text box editing this property, both ways, while [lifetime] is alive. */
fun IProperty<String>.textBox(lifetime: Lifetime): BeTextBox {
  val source = this
  return BeTextBox(Property(source.value)).also { box ->
    source.advise(lifetime) { box.text.set(it) }
    box.text.advise(lifetime) { source.set(it) }
  }
}

fun <T : BeControl> T.withMargin(margin: BeMargin): T = apply { this.margin = margin }

/** Validates each value of the text box with [rule] while [lifetime] is alive and publishes the result. */
fun BeTextBox.withValidationRule(lifetime: Lifetime, rule: (String) -> ValidationCheckResult): BeTextBox = apply {
  text.advise(lifetime) { value ->
    val check = rule(value)
    validationResult.set(ValidationResult(check.states, check.message))
  }
}
