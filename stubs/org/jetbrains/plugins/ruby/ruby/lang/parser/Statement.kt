// Stand-in for the Ruby plug-in's parser, which is not in these folders: a statement such as `a, b = c + d` with its
// identifiers, and the local variables its assignment declares and reads (the providers the plug-in registers for it).
package org.jetbrains.plugins.ruby.ruby.lang.parser

import com.intellij.model.Symbol
import com.intellij.model.psi.PsiSymbolDeclaration
import com.intellij.model.psi.PsiSymbolReference
import com.intellij.openapi.util.TextRange
import org.jetbrains.plugins.ruby.model.psi.declaration.PsiOwnSymbolDeclarationProvider
import org.jetbrains.plugins.ruby.model.psi.reference.PsiOwnSymbolReferenceProvider
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier

/** A Ruby statement at [myOffset] in its file: a child per identifier. */
class Statement(private val myFile: RubyTextFile, private val myText: String, private val myOffset: Int = 0) : RPsiElement {
  val identifiers: List<Identifier> =
    Regex("[a-z_][A-Za-z0-9_]*").findAll(myText).map { Identifier(this, it.value, it.range.first) }.toList()
  override fun getProject() = myFile.getProject()
  override fun getText() = myText
  override fun getParent() = myFile
  override fun getStartOffsetInParent() = myOffset
  override fun toString() = "Statement($myText)"
}

class Identifier(private val myStatement: Statement, private val myName: String, private val myOffset: Int) : RIdentifier {
  override fun getText() = myName
  override fun getParent() = myStatement
  override fun getStartOffsetInParent() = myOffset
  override fun toString() = "Identifier($myName)"
}

/** A local variable as a symbol. */
data class LocalVariable(val name: String) : Symbol

class Assignment(private val range: TextRange, private val symbol: Symbol) : PsiSymbolDeclaration {
  override fun getRangeInDeclaringElement() = range
  override fun getSymbol() = symbol
  override fun toString() = "declares ${(symbol as LocalVariable).name} at $range"
}

class VariableUse(private val range: TextRange, val name: String) : PsiSymbolReference {
  override fun getRangeInElement() = range
  override fun toString() = "uses $name at $range"
}

/** The variables an assignment statement declares: the identifiers left of `=`; counts its computations. */
object AssignmentDeclarations : PsiOwnSymbolDeclarationProvider<Statement> {
  var computed = 0
  override fun getDeclarations(element: Statement): Collection<PsiSymbolDeclaration> {
    computed++
    val end = element.text.indexOf('=').takeIf { it >= 0 } ?: return emptyList()
    return element.identifiers.filter { it.startOffsetInParent < end }
      .map { Assignment(TextRange.from(it.startOffsetInParent, it.textLength), LocalVariable(it.text)) }
  }
}

/** The variables a statement reads: the identifiers right of `=` (all of them without one). */
object AssignmentReferences : PsiOwnSymbolReferenceProvider<Statement> {
  override fun getReferences(element: Statement): Collection<PsiSymbolReference> {
    val start = element.text.indexOf('=')
    return element.identifiers.filter { it.startOffsetInParent > start }
      .map { VariableUse(TextRange.from(it.startOffsetInParent, it.textLength), it.text) }
  }
}
