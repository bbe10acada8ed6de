// Stand-in for the IDE platform's backend UI DSL (com.jetbrains.rd.ui.bedsl): buttons.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.rd.util.lifetime.Lifetime

/** A button that runs [action] on each press while [lifetime] is alive. */
fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton =
  BeButton(text).also { button -> button.clicked.advise(lifetime) { action() } }
