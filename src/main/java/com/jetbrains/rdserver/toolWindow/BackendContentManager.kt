/*
 * Keeps a tool window's contents in a list and shows the selected one alone in the center of a
 * panel. Listeners hear of each addition, removal and selection change, along with its index. The
 * first content added becomes selected. Removing the selected content selects the first one
 * remaining, or empties the panel when none remain.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/** The contents of a client's tool window; its component shows the selected content. */
class BackendContentManager(private val toolWindow: BackendToolWindow) : ContentManager {
  private val contents = ArrayList<Content>()
  private var selected: Content? = null
  /**
   * Copy-on-write, so a listener may add listeners while it is being notified.
   */
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()

  private val panel = object : JPanel(BorderLayout()), ComponentWithEmptyText {
    private val emptyText = StatusText()
    override fun getEmptyText(): StatusText = emptyText
  }

  override fun getComponent(): JComponent = panel

  override fun addContent(content: Content) {
    contents.add(content)
    listeners.forEach { it.contentAdded(ContentManagerEvent(toolWindow, content, contents.size - 1)) }
    if (selected == null) setSelectedContent(content)
  }

  override fun removeContent(content: Content, dispose: Boolean): Boolean {
    val index = contents.indexOf(content)
    if (index < 0) return false
    contents.removeAt(index)
    listeners.forEach { it.contentRemoved(ContentManagerEvent(toolWindow, content, index)) }
    if (selected == content) {
      // Clearing selected first means that an empty list leaves showSelected nothing to add, so
      // the panel is emptied; with [A, B] and A selected, removing A selects B.
      selected = null
      contents.firstOrNull()?.let { setSelectedContent(it) } ?: showSelected()
    }
    return true
  }

  override fun getContents(): Array<Content> = contents.toTypedArray()

  override fun getContentCount(): Int = contents.size

  override fun getSelectedContent(): Content? = selected

  override fun setSelectedContent(content: Content) {
    // Content that is unknown or already selected changes nothing and fires no event.
    if (content == selected || content !in contents) return
    selected = content
    showSelected()
    listeners.forEach { it.selectionChanged(ContentManagerEvent(toolWindow, content, contents.indexOf(content))) }
  }

  private fun showSelected() {
    panel.removeAll()
    selected?.let { panel.add(it.component, BorderLayout.CENTER) }
    panel.revalidate()
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  /**
   * Disposal clears all state without notifying listeners.
   */
  override fun dispose() {
    contents.clear()
    selected = null
    listeners.clear()
    panel.removeAll()
  }
}
