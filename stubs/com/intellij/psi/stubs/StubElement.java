// Stand-in for the IDE platform's stub: the indexed summary of a PSI element, kept in a tree of stubs.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface StubElement<T extends PsiElement> {
  IElementType getElementType();

  StubElement<?> getParentStub();

  List<StubElement<?>> getChildrenStubs();
}
