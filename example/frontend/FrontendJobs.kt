// Host entries for the RBS frontend (com.intellij.ruby.rbs): the RBS editor action strategy and highlighter suppression.
package example.frontend

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ruby.rbs.common.RbsFileType
import com.intellij.ruby.rbs.frontend.RbsFrontendHighlighterSuppressionHandler
import com.intellij.ruby.rbs.frontend.actions.RbsEditorActionHandlerStrategyCustomizer
import com.jetbrains.rd.ide.model.HighlighterModel
import com.jetbrains.rd.ide.model.HighlighterProperties
import example.Job
import example.JobGroup
import java.io.File

/**
 * Two jobs: one asks the RBS customizer for the call strategies of an editor action, the other
 * asks the frontend handler which highlighters of a document it suppresses.
 */
object FrontendJobs : JobGroup {
  override val jobs = listOf(
    Job("rbs-action-strategy", "[ACTION_ID]  the call strategies the RBS customizer gives an editor action") { args ->
      val document = TextDocument("")
      // The editor only answers getDocument, with an empty document.
      val editor = object : Editor { override fun getDocument() = document }
      // The action id defaults to "EditorEnter". The data context returns null for every key, and
      // the file type is RBS.
      val set = RbsEditorActionHandlerStrategyCustomizer()
        .getCallStrategyInfo(args.firstOrNull() ?: "EditorEnter", editor, null, DataContext { null }, RbsFileType.INSTANCE)
      println("file type: ${set.fileType}, kind: ${set.kind}, actions: ${set.actionIds}")
    },
    Job("rbs-highlighter-suppression", "FILE|- ATTRIBUTE_ID|KEY...  which highlighters of the document are suppressed (- : no file)") { args ->
      val file = args.firstOrNull()?.takeIf { it != "-" }?.let(::File)
      // "-" or no argument gives no file. A path that is not an existing regular file gives empty
      // text and no binding, but its name still labels the output.
      val existing = file?.takeIf { it.isFile }
      val document = TextDocument(existing?.readText() ?: "")
      // Only an existing file is bound to the document in FileDocumentManager; otherwise the
      // document has no file.
      if (existing != null) FileDocumentManager.getInstance().bind(document, LocalFile(existing))
      val handler = RbsFrontendHighlighterSuppressionHandler()
      for (id in args.drop(1)) {
        // Ids starting with "IJ." get no key, and every other id becomes a TextAttributesKey of
        // that name.
        val key = if (id.startsWith("IJ.")) null else TextAttributesKey.createTextAttributesKey(id)
        // The id travels in exactly one place: "IJ.X" gives properties "IJ.X" and a null key,
        // while "KEYWORD" gives properties "" and the key KEYWORD.
        val model = HighlighterModel(HighlighterProperties(if (key == null) id else ""), key)
        println("${file?.name ?: "(no file)"} $id -> suppressed: ${handler.shouldSuppress(model, document)}")
      }
    },
  )
}

/** An in-memory document, as the IDE loads it from a file. */
class TextDocument(private val text: String) : Document {
  /**
   * Returns the fixed text it was built with.
   */
  override fun getText() = text
}

/** A file on the local disk; its file type comes from the registered extensions (here: RBS). */
class LocalFile(private val file: File) : VirtualFile() {
  override fun getName(): String = file.name
  override fun getPath(): String = file.path
  /**
   * The type is chosen only by extension: a match with RBS's default extension gives RbsFileType,
   * and anything else gives a PLAIN_TEXT type whose default extension is the file's own.
   */
  override fun getFileType(): FileType =
    if (file.extension == RbsFileType.INSTANCE.defaultExtension) RbsFileType.INSTANCE
    else object : FileType {
      override fun getName() = "PLAIN_TEXT"
      override fun getDefaultExtension() = file.extension
    }
}
