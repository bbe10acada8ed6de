// Stand-in for the IDE platform's named element whose name is written in one of its children.
package com.intellij.psi;

public interface PsiNameIdentifierOwner extends PsiNamedElement {
}
