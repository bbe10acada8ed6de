/*
 * Stub of a CoffeeScript variable that keeps only its name, under the VARIABLE element type.
 */
package org.bralarex.lang.stubs

import com.intellij.lang.javascript.psi.JSVariable
import com.intellij.lang.javascript.psi.stubs.JSVariableStub
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubBase
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptVariableStubImpl(psi: JSVariable, parentStub: StubElement<out PsiElement>?) :
	StubBase<JSVariable>(parentStub, CoffeeScriptElementTypes.VARIABLE), JSVariableStub<JSVariable> {
	/**
	 * Copied from the PSI when the stub is built; null if the PSI gives no name.
	 */
	private val name: String? = psi.name

	override fun getName(): String? = name
}
