// Stand-in for the IDE platform's element (token/node) type: a debug name and a language, numbered in creation order.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import java.util.ArrayList;
import java.util.List;

public class IElementType {
  private static final List<IElementType> REGISTRY = new ArrayList<>();

  private final String myDebugName;
  private final Language myLanguage;
  private final short myIndex;

  public IElementType(String debugName, Language language) {
    this(debugName, language, true);
  }

  protected IElementType(String debugName, Language language, boolean register) {
    myDebugName = debugName;
    myLanguage = language == null ? Language.ANY : language;
    synchronized (REGISTRY) {
      // The short cast wraps past Short.MAX_VALUE, with none of the platform's check against too
      // many registered element types.
      myIndex = (short)REGISTRY.size();
      if (register) REGISTRY.add(this);
    }
  }

  public Language getLanguage() {
    return myLanguage;
  }

  public String getDebugName() {
    return myDebugName;
  }

  public final short getIndex() {
    return myIndex;
  }

  public static IElementType find(short index) {
    synchronized (REGISTRY) {
      return index >= 0 && index < REGISTRY.size() ? REGISTRY.get(index) : null;
    }
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
