/*
 * Hides highlighters in RBS files when their attribute id starts with IJ.RUBY_ or their text
 * attributes key is the matched or unmatched brace key; all other highlighters, and highlighters
 * in other file types, are kept.
 */
package com.intellij.ruby.rbs.frontend

import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.ruby.rbs.common.RbsFileType
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rdclient.daemon.FrontendHighlighterSuppressionHandler

class RbsFrontendHighlighterSuppressionHandler : FrontendHighlighterSuppressionHandler {
  override fun shouldSuppress(highlighterModel: HighlighterModel, document: Document): Boolean {
    // A document with no backing virtual file is never suppressed.
    val vFile = FileDocumentManager.getInstance().getFile(document) ?: return false
    if (vFile.fileType == RbsFileType.INSTANCE) {
      if (highlighterModel.properties.attributeId.startsWith("IJ.RUBY_")) return true
      // Compared by external name; a highlighter with no text attributes key yields false through
      // the elvis fallback.
      return highlighterModel.textAttributesKey?.externalName
        ?.let {
          it == CodeInsightColors.MATCHED_BRACE_ATTRIBUTES.externalName || 
                         it == CodeInsightColors.UNMATCHED_BRACE_ATTRIBUTES.externalName
        }
      ?: false
    }
    return false
  }
}
