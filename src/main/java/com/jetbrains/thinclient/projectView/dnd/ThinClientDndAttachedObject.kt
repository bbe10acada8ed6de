package com.jetbrains.thinclient.projectView.dnd

import java.awt.datatransfer.Transferable

/** What is dragged onto the thin client's project view. */
internal sealed class ThinClientDndAttachedObject {
  /** Nodes of the project view itself, by backend id. */
  data class ProjectViewItems(val ids: List<Int>) : ThinClientDndAttachedObject()

  /** Files of the client's file system. */
  class LocalFiles(val filesTransferable: Transferable) : ThinClientDndAttachedObject()
}
