package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BeBalloonPosition
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.awt.Dimension

/** Where a client shows a popup or balloon that the backend places at a point. */
object BeBackendContextProvider {
  /**
   * In an editor the client shows: that editor; else the point on the screen, while the point's component is showing.
   * [preferredSize] is the popup's size; [position] where a balloon goes relative to the point.
   */
  @Suppress("UNUSED_PARAMETER")
  fun getPointContext(session: ClientAppSession, point: RelativePoint, preferredSize: Dimension? = null,
                      position: BeBalloonPosition? = null): BePopupPositionContext? {
    val component = point.component ?: return null
    if (component is EditorComponentImpl) {
      BackendEditorHost.textControlIdForSession(component.editor, session)?.let { return BePopupPositionEditorContext(it, position) }
    }
    if (!component.isShowing) return null
    val screenPoint = point.screenPoint
    return BePopupPositionScreenPointContext(screenPoint.x, screenPoint.y)
  }
}
