// Stand-in for the generated protocol model of the patch engine (com.jetbrains.rd.ide.model): the steps of a change session the
// backend sends a client (command start, update, finish, undoable actions) and the command group ids undo merges by.
package com.jetbrains.rd.ide.model

data class RdProjectId(val value: String)

abstract class RdPatchItem

abstract class RdPatchCmdDescriptor

data class RdCmdItem(val descriptor: RdPatchCmdDescriptor) : RdPatchItem()

data class RdPatchCmdDescriptorStart(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId?) : RdPatchCmdDescriptor()

data class RdPatchCmdDescriptorUpdate(val name: String, val groupId: RdCmdGroupId?, val projectId: RdProjectId?) : RdPatchCmdDescriptor()

data class RdPatchCmdDescriptorFinish(val projectId: RdProjectId?) : RdPatchCmdDescriptor()

data class RdPatchUndoableActionUpdate(val type: String, val affectedFiles: List<Int>?, val isGlobal: Boolean,
                                       val projectId: RdProjectId?) : RdPatchCmdDescriptor()

abstract class RdCmdGroupId {
  override fun toString(): String = this::class.simpleName ?: "RdCmdGroupId"
}

class RdTrnspGroupId : RdCmdGroupId()

class RdEdtGroupId : RdCmdGroupId()

class RdDelGroupId : RdCmdGroupId()

data class RdStringGroupId(val id: String) : RdCmdGroupId()

data class RdIntGroupId(val id: Int) : RdCmdGroupId()

/** The group of the commands on one document, by the file's id in the session. */
data class RdDocGroupId(val fileId: Int) : RdCmdGroupId()

data class RdUndoGroupId(val textControlId: TextControlId?, val isUndo: Boolean) : RdCmdGroupId()
