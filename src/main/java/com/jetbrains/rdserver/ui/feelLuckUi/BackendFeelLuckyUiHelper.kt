package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service

/** Marks a UI interaction the client started through backend-driven controls (not through a mirrored window). */
class BeControlsFeelLuckyUiMarker

/**
 * For one client session, what the backend's UI code runs under: the marker of the client's current UI interaction, and
 * whether a component popup (a popup of Swing components rather than controls) may be made now.
 */
@Service
class BackendFeelLuckyUiHelper {
  private val marker = ThreadLocal<BeControlsFeelLuckyUiMarker?>()
  private val componentPopupAllowed = ThreadLocal<Boolean>()

  val currentMarker: BeControlsFeelLuckyUiMarker? get() = marker.get()

  val isComponentPopupAllowed: Boolean get() = componentPopupAllowed.get() == true

  /** Runs [action] as part of the interaction [uiMarker]. */
  fun <T> tryExecuteWithUiInteractionMarker(uiMarker: BeControlsFeelLuckyUiMarker, action: () -> T): T {
    val previous = marker.get()
    marker.set(uiMarker)
    try {
      return action()
    }
    finally {
      marker.set(previous)
    }
  }

  /** Runs [action] with component popups allowed. */
  fun <T> allowComponentPopup(action: () -> T): T {
    val previous = componentPopupAllowed.get()
    componentPopupAllowed.set(true)
    try {
      return action()
    }
    finally {
      componentPopupAllowed.set(previous)
    }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.getService(BackendFeelLuckyUiHelper::class.java)
  }
}
