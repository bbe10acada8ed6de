/*
 * Stub of a CoffeeScript destructuring assignment; it adds no data of its own to what the
 * JavaScript destructuring stub base keeps.
 */
package org.bralarex.lang.stubs

import com.intellij.lang.javascript.psi.stubs.impl.JSDestructuringElementStubImpl
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.StubElement
import org.bralarex.lang.parser.CoffeeScriptElementTypes
import org.bralarex.lang.psi.impl.CoffeeScriptDestructuringAssignmentExpression

/**
 * Fixes the element type to DESTRUCTURING_ASSIGNMENT_EXPRESSION, the type its serializer is bound
 * to, so both refer to the same kind.
 */
class CoffeeScriptDestructuringAssignmentExpressionStubImpl(
	psi: CoffeeScriptDestructuringAssignmentExpression,
	parentStub: StubElement<out PsiElement>?,
) : JSDestructuringElementStubImpl<CoffeeScriptDestructuringAssignmentExpression>(
	psi, parentStub, CoffeeScriptElementTypes.DESTRUCTURING_ASSIGNMENT_EXPRESSION)
