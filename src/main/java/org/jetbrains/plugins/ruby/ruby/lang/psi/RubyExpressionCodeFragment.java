package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiFile;

/**
 * A piece of Ruby code edited outside a file (such as a watch expression); its context is where it is evaluated.
 */
public interface RubyExpressionCodeFragment extends PsiFile {
}
