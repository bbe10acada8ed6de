// Stand-in for the generated protocol model of split-mode drag and drop (com.jetbrains.codeWithMe.model): project-view
// items moved inside the view, and client files dropped onto a backend node.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdDndAction
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType

/** A file of the client's file system, addressed for the backend (system-independent path). */
data class RemoteFileAddress(val path: String)

class DndItemsInsideSelf(val ids: List<Int>, targetId: Int, actionType: RdDndActionType, orderType: RdDndOrderType) :
  RdDndAction(targetId, actionType, orderType) {
  override fun toString() = "DndItemsInsideSelf(ids=$ids, targetId=$targetId, actionType=$actionType, orderType=$orderType)"
}

class DndFileFromClientFsToBackend(val files: List<RemoteFileAddress>, targetId: Int, actionType: RdDndActionType,
                                   orderType: RdDndOrderType) : RdDndAction(targetId, actionType, orderType) {
  override fun toString() = "DndFileFromClientFsToBackend(files=$files, targetId=$targetId, actionType=$actionType, orderType=$orderType)"
}
