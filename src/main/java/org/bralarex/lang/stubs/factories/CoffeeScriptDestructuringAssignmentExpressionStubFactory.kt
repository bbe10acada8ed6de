/*
 * Turns a CoffeeScript destructuring assignment PSI element into a stub by extending the
 * JavaScript destructuring element factory. It is keyed to the DESTRUCTURING_ASSIGNMENT_EXPRESSION
 * element type and builds one stub from each element and its parent stub.
 */
package org.bralarex.lang.stubs.factories

import com.intellij.lang.javascript.psi.stubs.impl.JSDestructuringElementStubImpl
import com.intellij.lang.javascript.stubs.factories.JSDestructuringElementStubFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes
import org.bralarex.lang.psi.impl.CoffeeScriptDestructuringAssignmentExpression
import org.bralarex.lang.stubs.CoffeeScriptDestructuringAssignmentExpressionStubImpl

/**
 * The element type is given as a lambda, so its body runs only when the base factory calls it, not
 * when this class is constructed.
 */
class CoffeeScriptDestructuringAssignmentExpressionStubFactory :
    JSDestructuringElementStubFactory<CoffeeScriptDestructuringAssignmentExpression>({ CoffeeScriptElementTypes.DESTRUCTURING_ASSIGNMENT_EXPRESSION }) {
    // The return type is narrowed to the destructuring stub implementation. A null parent stub is
    // passed on unchanged.
    override fun createStub(
        psi: CoffeeScriptDestructuringAssignmentExpression,
        parentStub: StubElement<out PsiElement>?,
    ): JSDestructuringElementStubImpl<CoffeeScriptDestructuringAssignmentExpression> {
        return CoffeeScriptDestructuringAssignmentExpressionStubImpl(psi, parentStub)
    }
}
