// Stand-in for the JavaScript plug-in's literal expression stub factory.
package com.intellij.lang.javascript.stubs.factories

import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub
import com.intellij.psi.tree.IElementType

abstract class JSLiteralExpressionStubFactory(elementType: IElementType) :
  JSStubFactory<JSLiteralExpressionStub, JSLiteralExpression>({ elementType })
