/*
 * Extension functions on PsiElement that look up symbol references through the platform's
 * PsiSymbolReferenceService and symbol declarations through PsiSymbolDeclarationService. Each
 * singular getter fetches every match and returns a value only when there is exactly one. When
 * there are several, it logs the ambiguity and returns null, so callers that may see many should
 * use the plural forms. Class-filtered symbol getters pass a class hint to the declaration service
 * and then cast or filter what comes back.
 */
package org.jetbrains.plugins.ruby.model.psi

import com.intellij.model.Symbol
import com.intellij.model.psi.PsiSymbolDeclaration
import com.intellij.model.psi.PsiSymbolReference
import com.intellij.model.psi.PsiSymbolReferenceHints
import com.intellij.model.psi.PsiSymbolReferenceService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.util.walkUp
import java.lang.invoke.MethodHandles
import org.jetbrains.plugins.ruby.model.psi.declaration.PsiSymbolDeclarationHints
import org.jetbrains.plugins.ruby.model.psi.declaration.PsiSymbolDeclarationService

/**
 * The logger is keyed to the class that MethodHandles resolves at runtime, since top-level
 * functions have no class literal to name here.
 */
private val log = Logger.getInstance(MethodHandles.lookup().lookupClass())

fun PsiElement.findSymbolReferencesInElement() : Collection<PsiSymbolReference> {
  // The range spans the element's whole text starting at offset 0, so any reference overlapping
  // this element, found here or on an ancestor, counts as a match.
  return findSymbolReferencesInRange(TextRange.from(0, this.textLength), PsiSymbolReference::class.java)
}

fun <T: PsiSymbolReference> PsiElement.findSymbolReferencesInElement(clazz: Class<T>): Collection<T> {
  return findSymbolReferencesInRange(TextRange.from(0, this.textLength), clazz)
}

// Walks up from this element and returns the references of the first element whose references intersect the range
fun <T: PsiSymbolReference> PsiElement.findSymbolReferencesInRange(rangeInStart: TextRange, clazz: Class<T>): Collection<T> {
  // walkUp yields this element and then each ancestor, paired with the start element's offset
  // inside it. Shifting the range by that offset puts it in the ancestor's coordinates. For
  // example, range 0..5 in a child at offset 10 becomes 10..15 in the parent.
  for ((element, offsetInElement) in walkUp(this, 0)) {
    val references = PsiSymbolReferenceService.getService().getReferences(element)
    val matchedReferences = references.filter {
      it.rangeInElement.intersects(rangeInStart.shiftRight(offsetInElement))
    }
    // The search stops at the nearest element with any intersecting reference, and the class
    // filter is applied only afterwards. If all of that element's matches are of other types, the
    // result is empty and higher ancestors are never checked.
    if (matchedReferences.isNotEmpty()) {
      return matchedReferences.filterIsInstance(clazz)
    }
  }
  // Reached when no element up the parent chain has a reference intersecting the range.
  return emptyList()
}

/* ------------------------------------------------------------------------------------------------------------------ */
// Symbolic Get Symbol
/* ------------------------------------------------------------------------------------------------------------------ */

fun PsiElement.getSymbol(): Symbol? {
  return this.getSymbolDeclaration()?.symbol
}

fun <T : Symbol> PsiElement.getSymbol(clazz: Class<T>): T? {
  // The hint narrows the declarations by symbol class. Class.cast throws ClassCastException if the
  // returned symbol is not an instance of clazz.
  return this.getSymbolDeclaration(PsiSymbolDeclarationHints.symbolClassHint(clazz))?.symbol?.let { clazz.cast(it) }
}

fun PsiElement.getSymbols(): List<Symbol> {
  return this.getSymbolDeclarations().map { it.symbol }
}

fun <T : Symbol> PsiElement.getSymbols(clazz: Class<T>): List<T> {
  // filterIsInstance drops any symbol that is not of clazz, even if the hint let its declaration
  // through.
  return this.getSymbolDeclarations(PsiSymbolDeclarationHints.symbolClassHint(clazz)).map { it.symbol }.filterIsInstance(clazz)
}

/* ------------------------------------------------------------------------------------------------------------------ */
// Symbolic Get Symbol Declarations
/* ------------------------------------------------------------------------------------------------------------------ */

fun PsiElement.getSymbolDeclaration(): PsiSymbolDeclaration? {
  return this.getSymbolDeclaration(PsiSymbolDeclaration::class.java)
}

fun <T : PsiSymbolDeclaration> PsiElement.getSymbolDeclaration(clazz: Class<T>): T? {
  // The declaration class travels as a hint, and the single result is then cast to clazz.
  return this.getSymbolDeclaration(PsiSymbolDeclarationHints.declarationClassHint(clazz))?.let { clazz.cast(it) }
}

fun PsiElement.getSymbolDeclaration(hints: PsiSymbolDeclarationHints): PsiSymbolDeclaration? {
  val declarations = PsiSymbolDeclarationService.getInstance().getDeclarations(this, hints)
  // Several declarations are ambiguous, so null is returned instead of picking one. The ambiguity
  // is logged as an error in unit-test mode and as a warning otherwise.
  if (declarations.size > 1) {
    if (ApplicationManager.getApplication().isUnitTestMode) {
      log.error("Multiple declarations found for ${this}; use `#getSymbolDeclarations()` instead")
    }
    else {
      log.warn("Multiple declarations found for ${this}; use `#getSymbolDeclarations()` instead")
    }
    return null
  }
  // singleOrNull gives null when there are no declarations and the sole element when there is one.
  return declarations.singleOrNull()
}

fun PsiElement.getSymbolDeclarations(): Collection<PsiSymbolDeclaration> {
  return PsiSymbolDeclarationService.getInstance().getDeclarations(this)
}

fun <T : PsiSymbolDeclaration> PsiElement.getSymbolDeclarations(clazz: Class<T>): Collection<T> {
  return PsiSymbolDeclarationService.getInstance().getDeclarations(this, clazz)
}

fun PsiElement.getSymbolDeclarations(hints: PsiSymbolDeclarationHints): Collection<PsiSymbolDeclaration> {
  return PsiSymbolDeclarationService.getInstance().getDeclarations(this, hints)
}

/* ------------------------------------------------------------------------------------------------------------------ */
// Symbolic Get Symbol References
/* ------------------------------------------------------------------------------------------------------------------ */

fun PsiElement.getSymbolReference(): PsiSymbolReference? {
  // The same uniqueness rule applies to references: none or several yield null, and several are
  // also logged.
  val references = PsiSymbolReferenceService.getService().getReferences(this)
  if (references.size > 1) {
    if (ApplicationManager.getApplication().isUnitTestMode) {
      log.error("Multiple references found for ${this}; use `#getSymbolReferences()` instead")
    }
    else {
      log.warn("Multiple references found for ${this}; use `#getSymbolReferences()` instead")
    }
    return null
  }
  return references.singleOrNull()
}

fun <T : PsiSymbolReference> PsiElement.getSymbolReference(clazz: Class<T>): T? {
  // The size check runs after filtering by clazz, so references of other types do not count toward
  // ambiguity.
  val references = PsiSymbolReferenceService.getService().getReferences(this, clazz)
  if (references.size > 1) {
    if (ApplicationManager.getApplication().isUnitTestMode) {
      log.error("Multiple references found for ${this}; use `#getSymbolReferences()` instead")
    }
    else {
      log.warn("Multiple references found for ${this}; use `#getSymbolReferences()` instead")
    }
    return null
  }
  return references.singleOrNull()
}

fun PsiElement.getSymbolReferences(): Collection<PsiSymbolReference> {
  // Returns every reference the service finds on this element, without a uniqueness check.
  return PsiSymbolReferenceService.getService().getReferences(this)
}

fun <T : PsiSymbolReference> PsiElement.getSymbolReferences(clazz: Class<T>): Collection<T> {
  return PsiSymbolReferenceService.getService().getReferences(this, clazz)
}

fun PsiElement.getSymbolReferences(hints: PsiSymbolReferenceHints): Collection<PsiSymbolReference> {
  return PsiSymbolReferenceService.getService().getReferences(this, hints)
}

/* ------------------------------------------------------------------------------------------------------------------ */

inline fun <reified T : Symbol> PsiElement.symbol(): T? = this.getSymbol(T::class.java)
