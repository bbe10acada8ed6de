// Stand-in for the JavaScript plug-in's property stub.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.psi.stubs.StubElement;

public interface JSPropertyStub extends StubElement<JSProperty> {
  String getName();
}
