/*
 * Asks for RBS files to run the EditorEnter and EditorMatchBrace actions on the frontend first, by
 * returning one fixed strategy set.
 */
package com.intellij.ruby.rbs.frontend.actions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileTypes.FileType
import com.intellij.ruby.rbs.common.RbsFileType
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rdclient.editorActions.cwm.ActionCallStrategyInfoSet
import com.jetbrains.rdclient.editorActions.cwm.BaseFrontendEditorActionHandlerStrategyCustomizer

internal class RbsEditorActionHandlerStrategyCustomizer : BaseFrontendEditorActionHandlerStrategyCustomizer() {
  override fun getCallStrategyInfo(
    actionId: String,
    editor: Editor,
    caret: Caret?,
    dataContext: DataContext,
    fileType: FileType?,
  ): ActionCallStrategyInfoSet {
    // None of the parameters are read, so every call returns the same set regardless of action id,
    // editor, caret or file type.
    return ActionCallStrategyInfoSet(
      RbsFileType.INSTANCE,
      ActionCallStrategyKind.FrontendFirst,
      "EditorEnter", "EditorMatchBrace"
    )
  }
}
