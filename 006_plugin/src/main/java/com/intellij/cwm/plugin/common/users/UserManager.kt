package com.intellij.cwm.plugin.common.users

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

/** The users of the project's collaboration session, as one side of the session sees them. */
abstract class UserManager(val project: Project) : LifetimedService() {
  protected val followersList = ViewableList<RdUserModel>()

  /** The users who follow this side. */
  val followers: IViewableList<RdUserModel> get() = followersList

  protected val sessionEnabledProperty = Property(false)

  /** Whether the collaboration session is on. */
  val sessionEnabled: IPropertyView<Boolean> get() = sessionEnabledProperty

  companion object {
    fun getInstance(project: Project): UserManager = project.service()
  }
}
