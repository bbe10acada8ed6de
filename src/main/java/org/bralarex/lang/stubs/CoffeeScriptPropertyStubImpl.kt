/*
 * Stub of a CoffeeScript object property that keeps only its name, under the PROPERTY element
 * type.
 */
package org.bralarex.lang.stubs

import com.intellij.lang.javascript.psi.JSProperty
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubBase
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptPropertyStubImpl(psi: JSProperty, parentStub: StubElement<out PsiElement>?) :
	StubBase<JSProperty>(parentStub, CoffeeScriptElementTypes.PROPERTY), JSPropertyStub {
	/**
	 * Copied from the PSI when the stub is built; null if the PSI gives no name.
	 */
	private val name: String? = psi.name

	override fun getName(): String? = name
}
