// Stand-in for the JavaScript plug-in's parameter stub.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSParameter;

public interface JSParameterStub extends JSVariableStub<JSParameter> {
}
