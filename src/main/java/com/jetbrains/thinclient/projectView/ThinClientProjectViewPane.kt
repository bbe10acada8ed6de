package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdDndAction
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdclient.projectView.ClientProjectViewPane

/** The thin client's project view pane; drops on it are run by the backend. */
internal class ThinClientProjectViewPane(val project: Project) : ClientProjectViewPane {
  override val dndActions = Signal<RdDndAction>()
}
