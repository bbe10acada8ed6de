// Stand-in for the Ruby plug-in's parser, which is not in these folders: a Ruby file as the parser gives it, from its
// text alone: its statements (one a line), its heredoc bodies as children, and the document-to-file link of a project.
package org.jetbrains.plugins.ruby.ruby.lang.parser

import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocValue
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyRecursiveElementVisitor

/** A Ruby file; [myContext] is set for a fragment embedded in another element. */
class RubyTextFile(private val myProject: Project, private val myText: String, private val myContext: PsiElement? = null) : PsiFile {
  private val heredocs: Array<PsiElement> = HEREDOC.findAll(myText).mapNotNull { match ->
    val body = match.groups[3]!!.range
    if (body.isEmpty()) null else HeredocBody(this, TextRange(body.first, body.last)) // the body's lines, without its last line break
  }.toList().toTypedArray()

  /** Each line that is not blank, as a statement. */
  val statements: List<Statement> by lazy {
    var offset = 0
    myText.split('\n').mapNotNull { line -> (if (line.isBlank()) null else Statement(this, line, offset)).also { offset += line.length + 1 } }
  }

  override fun getProject() = myProject
  override fun getText() = myText
  override fun getParent(): PsiElement? = null
  override fun getContext() = myContext
  override fun getLanguage() = RubyLanguage
  override fun getChildren() = heredocs
  override fun toString() = "file"

  private companion object {
    /** `<<~ID`, `<<-ID` or `<<ID` (ID possibly quoted), the rest of its line, the body, then ID alone on a line. */
    val HEREDOC = Regex("<<[~-]?(['\"]?)([A-Z_]+)\\1[^\\n]*\\n((?:.*\\n)*?)[ \\t]*\\2$", RegexOption.MULTILINE)
  }
}

class HeredocBody(private val file: RubyTextFile, private val range: TextRange) : RHeredocValue {
  override fun getParent() = file
  override fun getText(): String = file.text.substring(range.startOffset, range.endOffset)
  override fun getTextRange() = range
  override fun accept(visitor: PsiElementVisitor) {
    if (visitor is RubyRecursiveElementVisitor) visitor.visitRHeredocValue(this) else visitor.visitElement(this)
  }
}

/** The parsed Ruby file of a document's text. */
class RubyDocuments(private val project: Project) : PsiDocumentManager() {
  override fun getPsiFile(document: Document): PsiFile = RubyTextFile(project, document.text)
}
