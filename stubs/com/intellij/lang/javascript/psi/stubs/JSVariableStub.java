// Stand-in for the JavaScript plug-in's variable stub.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.psi.stubs.StubElement;

public interface JSVariableStub<T extends JSVariable> extends StubElement<T> {
  String getName();
}
