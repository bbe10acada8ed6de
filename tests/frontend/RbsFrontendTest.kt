/*
 * Checks two RBS frontend parts. The action strategy customizer gives RBS files a frontend-first
 * strategy for the enter and brace matching actions. The highlighter suppression handler hides
 * Ruby highlighters and unmatched-brace markers, but only in documents bound to an .rbs file.
 * Documents are empty TextDocuments, tied to a file name through FileDocumentManager where needed.
 */
package frontend

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.ruby.rbs.common.RbsFileType
import com.intellij.ruby.rbs.frontend.RbsFrontendHighlighterSuppressionHandler
import com.intellij.ruby.rbs.frontend.actions.RbsEditorActionHandlerStrategyCustomizer
import com.jetbrains.rd.ide.model.ActionCallStrategyKind
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.HighlighterProperties
import example.frontend.LocalFile
import example.frontend.TextDocument
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class RbsFrontendTest {
  @Test
  fun `RBS files get the frontend-first strategy for enter and brace matching`() {
    val document = TextDocument("")
    // Only getDocument of the editor is implemented, and the other arguments are null or a context
    // that answers null; the action id "Any" still yields the RBS set.
    val set = RbsEditorActionHandlerStrategyCustomizer()
      .getCallStrategyInfo("Any", object : Editor { override fun getDocument() = document }, null, DataContext { null }, null)
    assertEquals(RbsFileType.INSTANCE, set.fileType)
    assertEquals(ActionCallStrategyKind.FrontendFirst, set.kind)
    // The set names exactly these two actions, no more.
    assertEquals(setOf("EditorEnter", "EditorMatchBrace"), set.actionIds)
  }

  @Test
  fun `Ruby highlighters and brace keys are suppressed in RBS files only`() {
    val handler = RbsFrontendHighlighterSuppressionHandler()
    // model builds a highlighter from an id and an optional attributes key; documentOf binds a new
    // empty document to a local file of that name.
    fun model(id: String, key: TextAttributesKey? = null) = HighlighterModel(HighlighterProperties(id), key)
    fun documentOf(name: String) = TextDocument("").also { FileDocumentManager.getInstance().bind(it, LocalFile(File(name))) }
    val rbs = documentOf("sig/a.rbs")
    // In an .rbs document a Ruby keyword highlighter is suppressed by its id alone.
    assertTrue(handler.shouldSuppress(model("IJ.RUBY_KEYWORD"), rbs))
    // Here the unmatched-brace attributes key is what makes the handler suppress it.
    assertTrue(handler.shouldSuppress(model("", CodeInsightColors.UNMATCHED_BRACE_ATTRIBUTES), rbs))
    // Another id with another key stays visible even in an RBS document.
    assertFalse(handler.shouldSuppress(model("IJ.OTHER", TextAttributesKey.createTextAttributesKey("OTHER")), rbs))
    // The same Ruby highlighter is kept in a .rb document.
    assertFalse(handler.shouldSuppress(model("IJ.RUBY_KEYWORD"), documentOf("a.rb")))
    // A document with no bound file is not treated as RBS.
    assertFalse(handler.shouldSuppress(model("IJ.RUBY_KEYWORD"), TextDocument("")))
  }
}
