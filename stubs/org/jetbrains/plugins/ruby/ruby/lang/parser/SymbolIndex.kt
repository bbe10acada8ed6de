// Stand-in for the Ruby plug-in's symbol index, which is not in these folders: a symbol of a Ruby structure with its
// children, Ruby modules, and the ancestors the index declares for each class or module.
package org.jetbrains.plugins.ruby.ruby.lang.parser

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.search.SearchScope
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2.SymbolPsiProcessor
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbol
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbolAncestor
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbolAncestor.ProcessingGroup
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbolDataProvider
import org.jetbrains.plugins.ruby.ruby.model.impl.RubyClassSymbol
import javax.swing.Icon
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol as RSymbol

/** A symbol of a Ruby structure (class, module, method...) with children, as the symbol index would give it. */
class HostSymbol(private val myName: String, private val myType: Type, private val myParent: HostSymbol? = null) : RSymbol {
  val children = mutableListOf<HostSymbol>()
  /** The children processChildren handed on to the processor (it skips those the hints rule out). */
  var visited = 0

  init {
    myParent?.children?.add(this)
  }

  override fun getName() = myName
  override fun getFQNWithNesting(): FQN = if (myParent == null) FQN.of(myName) else FQN.Builder.concat(myParent.getFQNWithNesting(), myName)
  override fun getType() = myType
  override fun getParentSymbol() = myParent
  override fun getExplicitIcon(): Icon? = null
  override fun getPsiElement(): PsiElement? = null
  override fun getAllDeclarations(invocationPoint: PsiElement?) = emptyList<PsiElement>()
  override fun processChildren(processor: SymbolPsiProcessor, invocationPoint: PsiElement?): Boolean {
    for (child in children) {
      if (processor.getName() != null && processor.getName() != child.getName()) continue
      if (processor.getFilter()?.accepts(child.getType().asSet()) == false) continue
      visited++
      if (!processor.process(child)) return false
    }
    return true
  }

  override fun getModule(): Module? = null
  override fun getProject(): Project = throw UnsupportedOperationException("no project")
  override fun toString() = "$myName (${myType.debugName})"
}

/** A Ruby module (not a class); equal to every module of the same name. */
data class ModuleSymbol(private val myFqn: FQN) : RubyContainerSymbol {
  override fun getFqn() = myFqn
  override fun createPointer() = com.intellij.model.Pointer.hardPointer(this)
  override fun toString(): String = qualifiedName
}

/**
 * The ancestors the index declares for each class or module, from declarations such as `class:C<B+M^P` (class C,
 * superclass B, includes M, prepends P; `*E` extends E) or `module:M+N`, in source order.
 */
class DeclaredAncestors(declarations: List<String>) : RubyContainerSymbolDataProvider {
  val symbols = linkedMapOf<String, RubyContainerSymbol>()
  private val declared = mutableMapOf<RubyContainerSymbol, List<RubyContainerSymbolAncestor>>()

  init {
    val parsed = declarations.map { declaration ->
      val (kind, rest) = declaration.split(':', limit = 2).also { require(it.size == 2) { "Expected KIND:NAME..., got $declaration" } }
      val parts = Regex("[<+^*]?[^<+^*]+").findAll(rest).map { it.value }.toList()
      val name = parts.first()
      symbols[name] = when (kind) {
        "class" -> RubyClassSymbol(FQN.of(name))
        "module" -> ModuleSymbol(FQN.of(name))
        else -> throw IllegalArgumentException("Unknown kind $kind (class or module)")
      }
      name to parts.drop(1)
    }
    for ((name, parts) in parsed) {
      declared[symbols.getValue(name)] = parts.mapIndexed { ordinal, part ->
        val group = when (part[0]) {
          '<' -> ProcessingGroup.SUPERCLASS
          '+' -> ProcessingGroup.INCLUDE
          '^' -> ProcessingGroup.PREPEND
          else -> ProcessingGroup.EXTEND
        }
        val target = part.drop(1)
        RubyContainerSymbolAncestor(group, ordinal, symbols[target] ?: ModuleSymbol(FQN.of(target)))
      }
    }
  }

  override fun ancestors(project: Project, searchScope: SearchScope, symbol: RubyContainerSymbol): java.util.SequencedCollection<RubyContainerSymbolAncestor> =
    java.util.ArrayDeque(declared[symbol].orEmpty())
}
