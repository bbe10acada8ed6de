/*
 * Creates stubs for CoffeeScript heredoc literals. It wraps each literal PSI element and its
 * parent stub in the heredoc stub implementation.
 */
package org.bralarex.lang.stubs.factories

import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub
import com.intellij.lang.javascript.stubs.factories.JSLiteralExpressionStubFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes
import org.bralarex.lang.stubs.CoffeeScriptHeredocStubImpl

/**
 * Unlike the other factories here, this base takes the HEREDOC element type directly, not through
 * a lambda, so it is read as soon as an instance is constructed.
 */
class CoffeeScriptHeredocStubFactory : JSLiteralExpressionStubFactory(CoffeeScriptElementTypes.HEREDOC) {
    override fun createStub(psi: JSLiteralExpression, parentStub: StubElement<out PsiElement>?): JSLiteralExpressionStub {
        return CoffeeScriptHeredocStubImpl(psi, parentStub)
    }
}
