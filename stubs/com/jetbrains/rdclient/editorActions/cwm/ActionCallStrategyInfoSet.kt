// Stand-in for the frontend's set of editor action call strategies, limited to one file type.
package com.jetbrains.rdclient.editorActions.cwm

import com.intellij.openapi.fileTypes.FileType
import com.jetbrains.rd.ide.model.ActionCallStrategyKind

data class ActionCallStrategyInfoSet(val fileType: FileType?, val kind: ActionCallStrategyKind, val actionIds: Set<String>) {
  constructor(fileType: FileType?, kind: ActionCallStrategyKind, vararg actionIds: String) : this(fileType, kind, actionIds.toSet())
}
