// Stand-in for the JavaScript plug-in's class stub.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.stubs.StubElement;

public interface JSClassStub<T extends JSClass> extends StubElement<T> {
  String getName();
}
