// Stand-in for the IDE platform's backend UI DSL (com.jetbrains.rd.ui.bedsl): link controls.
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

/** A link that the client opens as [url]. */
fun link(text: String, lifetime: Lifetime, url: String): BeLink = BeLink(text, url)

/** A link that runs [action] on each click while [lifetime] is alive. */
fun link(text: String, lifetime: Lifetime, action: () -> Unit): BeLink =
  BeLink(text).also { link -> link.clicked.advise(lifetime) { action() } }
