package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import java.awt.Component
import java.awt.Container
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.text.JTextComponent

/** The control a client shows for this component. */
@JvmName("componentToBeModel")
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl = toBeModel(this, trackOptions, lifetime)

/** The control a client shows for [component]: combo boxes, labels and texts as such, other containers as a grid of their children. */
fun toBeModel(component: Component, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  @Suppress("UNCHECKED_CAST")
  return when (component) {
    is JComboBox<*> -> JComboBoxConverter<Any?>().convert(component as JComboBox<Any?>, trackOptions, lifetime)
    is JLabel -> BeLabel(component.text ?: "")
    is JTextComponent -> BeTextBox(Property(component.text ?: ""))
    is Container -> BeGrid().apply { component.components.forEach { elements.add(it.toBeModel(trackOptions, lifetime)) } }
    else -> BeLabel("")
  }.also { it.visible.set(component.isVisible) }
}
