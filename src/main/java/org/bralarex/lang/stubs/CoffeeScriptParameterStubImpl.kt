/*
 * Stub of a CoffeeScript function parameter that keeps only its name, under the PARAMETER element
 * type.
 */
package org.bralarex.lang.stubs

import com.intellij.lang.javascript.psi.JSParameter
import com.intellij.lang.javascript.psi.stubs.JSParameterStub
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubBase
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptParameterStubImpl(psi: JSParameter, parentStub: StubElement<out PsiElement>?) :
	StubBase<JSParameter>(parentStub, CoffeeScriptElementTypes.PARAMETER), JSParameterStub {
	/**
	 * Copied from the PSI when the stub is built; null if the PSI gives no name.
	 */
	private val name: String? = psi.name

	override fun getName(): String? = name
}
