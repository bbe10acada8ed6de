package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.PopupAnchor
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.popup.AbstractPopup
import com.intellij.util.application
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BePopupsUiModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IViewableMap
import java.awt.Window
import javax.swing.JWindow

/** The popups and balloons a client session shows for the backend; a popup is bound while the client has it. */
@Service
class BackendPopupModelHost(private val session: ClientAppSession) : Disposable {
  val uiModel = BePopupsUiModel()

  init {
    uiModel.activePopups.adviseAddRemove(Lifetime.Eternal) { kind, _, popup -> popup.isBound = kind == AddRemove.Add }
  }

  override fun dispose() {
    uiModel.activePopups.clear()
    uiModel.beBalloons.clear()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.getService(BackendPopupModelHost::class.java)
  }
}

/** The backend's window standing for a popup the client shows, owned by the window of the popup's owner. */
class BackendPopupWindow(owner: Window?) : JWindow(owner)

/** Tells a popup that reflects an original popup of the backend when the client shows it. */
interface BackendBePopupReflectionHandler {
  fun reflectedPopupWasShown(popup: AbstractPopup, model: BeAbstractPopup)
}

/** The window a popup of the project goes to: the active one. */
fun getCurrentWindow(project: Project?): Window? = WindowManager.getInstance().suggestParentWindow(project)

fun PopupAnchor.toBeComponentAnchor(): BeComponentAnchor = when (this) {
  PopupAnchor.TopLeft -> BeComponentAnchor.TOP_LEFT
  PopupAnchor.TopCenter -> BeComponentAnchor.TOP_CENTER
  PopupAnchor.TopRight -> BeComponentAnchor.TOP_RIGHT
  PopupAnchor.CenterLeft -> BeComponentAnchor.CENTER_LEFT
  PopupAnchor.Center -> BeComponentAnchor.CENTER
  PopupAnchor.CenterRight -> BeComponentAnchor.CENTER_RIGHT
  PopupAnchor.BottomLeft -> BeComponentAnchor.BOTTOM_LEFT
  PopupAnchor.BottomCenter -> BeComponentAnchor.BOTTOM_CENTER
  PopupAnchor.BottomRight -> BeComponentAnchor.BOTTOM_RIGHT
}

/** Runs [action] (in [modalityState]) once the entry under [key] is removed, while [lifetime] is alive. */
internal fun <K : Any, V : Any> IViewableMap<K, V>.adviseRemoveItem(lifetime: Lifetime, key: K, modalityState: ModalityState, action: () -> Unit) {
  adviseAddRemove(lifetime) { kind, removedKey, _ ->
    if (kind == AddRemove.Remove && removedKey == key) application.invokeLater(action, modalityState)
  }
}
