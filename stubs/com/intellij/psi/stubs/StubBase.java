// Stand-in for the IDE platform's stub base: a stub that joins its parent's children when created.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

public abstract class StubBase<T extends PsiElement> implements StubElement<T> {
  private final StubElement<?> myParent;
  private final IElementType myElementType;
  private final List<StubElement<?>> myChildren = new ArrayList<>();

  protected StubBase(StubElement<?> parent, IElementType elementType) {
    myParent = parent;
    myElementType = elementType;
    if (parent != null) parent.getChildrenStubs().add(this);
  }

  @Override
  public IElementType getElementType() {
    return myElementType;
  }

  @Override
  public StubElement<?> getParentStub() {
    return myParent;
  }

  @Override
  public List<StubElement<?>> getChildrenStubs() {
    return myChildren;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myElementType + ")";
  }
}
