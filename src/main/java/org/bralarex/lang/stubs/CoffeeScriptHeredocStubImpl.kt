/*
 * Stub of a CoffeeScript heredoc literal that keeps the literal's source text under the HEREDOC
 * element type.
 */
package org.bralarex.lang.stubs

import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubBase
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptHeredocStubImpl(psi: JSLiteralExpression, parentStub: StubElement<out PsiElement>?) :
	StubBase<JSLiteralExpression>(parentStub, CoffeeScriptElementTypes.HEREDOC), JSLiteralExpressionStub {
	/**
	 * The element's full text, not a decoded value, copied at construction so getText needs no
	 * PSI.
	 */
	private val text: String? = psi.text

	override fun getText(): String? = text
}
