// Stand-in for the IDE platform's parser: builds the tree of a file through the builder's markers.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiParser {
  ASTNode parse(IElementType root, PsiBuilder builder);
}
