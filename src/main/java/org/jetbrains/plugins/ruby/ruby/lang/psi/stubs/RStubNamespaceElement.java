package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs;

import com.intellij.psi.PsiElement;

/**
 * The stub of a Ruby element of type T that opens a namespace.
 */
public interface RStubNamespaceElement<T extends PsiElement> extends RStubElement<T> {
}
