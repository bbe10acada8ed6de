package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs;

import com.intellij.psi.PsiElement;

/**
 * The stub of a Ruby element of type T.
 */
public interface RStubElement<T extends PsiElement> {
}
