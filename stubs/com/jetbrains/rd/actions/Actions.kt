// Stand-in for the platform's protocol helpers of actions (com.jetbrains.rd.actions): ids of actions that are not registered,
// and the protocol model of a presentation.
package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.ActionPresentationModel
import java.util.WeakHashMap

/** Ids for actions made at run time, given on first request and kept while the action lives. */
@Service
class DynamicActionsIdHolder {
  private val ids = WeakHashMap<AnAction, String>()

  fun getOrCreateId(action: AnAction): String = synchronized(ids) {
    ids.getOrPut(action) { "DynamicAction${ids.size + 1}#${action.javaClass.simpleName}" }
  }
}

@Suppress("UNUSED_PARAMETER")
fun Presentation.toModel(action: AnAction): ActionPresentationModel = ActionPresentationModel(text, isVisible, isEnabled)
