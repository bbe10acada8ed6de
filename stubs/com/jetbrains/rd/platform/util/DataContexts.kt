// Stand-in for the platform's data-context helpers (com.jetbrains.rd.platform.util): the project of a data context.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project

val DataContext.project: Project? get() = getData(AnActionEvent.PROJECT) as? Project
