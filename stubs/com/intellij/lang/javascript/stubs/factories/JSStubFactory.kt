// Stand-in for the JavaScript plug-in's stub factory: creates stubs for one element type, given lazily.
package com.intellij.lang.javascript.stubs.factories

import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubElementFactory
import com.intellij.psi.tree.IElementType

abstract class JSStubFactory<S : StubElement<*>, P : PsiElement>(private val elementTypeSupplier: () -> IElementType) :
  StubElementFactory<S, P> {
  val elementType: IElementType get() = elementTypeSupplier()

  abstract override fun createStub(psi: P, parentStub: StubElement<out PsiElement>?): S
}
