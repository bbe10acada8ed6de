package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.ide.model.ActionModel

/** Updates the actions of a client session's menus and toolbars on the backend; its log is the one of the update code. */
class BackendAsyncActionHost

/** A group standing for several actions under one id, as the client asked for them together. */
class CompositeIdWrapperGroup(val id: String, val actions: List<AnAction>) : ActionGroup() {
  override fun getChildren(e: AnActionEvent?): Array<AnAction> = actions.toTypedArray()
}

/** The id by which a client knows an action: the id it is registered under, null for an action that is not registered. */
object BackendActionIdProvider {
  @Suppress("UNUSED_PARAMETER")
  fun getId(action: AnAction, session: ClientAppSession): String? = ActionManager.getInstance().getId(action)
}

/** Turns actions into their protocol models for one client session. */
class BackendActionConverter(private val session: ClientAppSession) {
  /** [includeSeparators]: whether separators get a model too. */
  data class Options(val includeSeparators: Boolean = false)

  fun createModel(action: AnAction, options: Options): ActionModel? {
    if (action is Separator && !options.includeSeparators) return null
    val id = BackendActionIdProvider.getId(action, session) ?: session.getService(DynamicActionsIdHolder::class.java).getOrCreateId(action)
    return ActionModel(id, action is ActionGroup)
  }
}
