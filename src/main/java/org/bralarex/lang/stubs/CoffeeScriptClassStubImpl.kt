/*
 * Stub of a CoffeeScript class that keeps only its name; unlike the other stubs here, the caller
 * chooses its element type.
 */
package org.bralarex.lang.stubs

import com.intellij.lang.javascript.psi.ecmal4.JSClass
import com.intellij.lang.javascript.psi.stubs.JSClassStub
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubBase
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.tree.IElementType

class CoffeeScriptClassStubImpl(psi: JSClass, parentStub: StubElement<out PsiElement>?, elementType: IElementType) :
	StubBase<JSClass>(parentStub, elementType), JSClassStub<JSClass> {
	/**
	 * Read from the PSI once, so getName works from the stub alone.
	 */
	private val name: String? = psi.name

	override fun getName(): String? = name
}
