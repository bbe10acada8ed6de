// Stand-in for the JavaScript plug-in's destructuring element stub: keeps the destructured text.
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSDestructuringElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;

public class JSDestructuringElementStubImpl<T extends JSDestructuringElement> extends StubBase<T> {
  private final String myText;

  public JSDestructuringElementStubImpl(T psi, StubElement<? extends PsiElement> parentStub, IElementType elementType) {
    super(parentStub, elementType);
    myText = psi.getText();
  }

  public String getText() {
    return myText;
  }
}
