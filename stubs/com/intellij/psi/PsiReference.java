// Stand-in for the IDE platform's PSI reference from one element to another.
package com.intellij.psi;

public interface PsiReference {
}
