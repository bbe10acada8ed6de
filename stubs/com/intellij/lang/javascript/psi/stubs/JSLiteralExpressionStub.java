// Stand-in for the JavaScript plug-in's literal expression stub.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.psi.stubs.StubElement;

public interface JSLiteralExpressionStub extends StubElement<JSLiteralExpression> {
  String getText();
}
