package com.intellij.cwm.frontend.users

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RemoteControlSession

/** An action that asks the host to disconnect [user] from the remote-control [session]. */
internal fun createKickAction(session: RemoteControlSession, user: RdUserModel): AnAction =
  object : DumbAwareAction("Disconnect ${user.name}") {
    override fun actionPerformed(e: AnActionEvent) = session.kick.fire(user.userId)
  }
