package org.jetbrains.plugins.ruby.ruby.lang.psi.visitors;

import com.intellij.psi.PsiRecursiveElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocValue;

/**
 * Visits every element of a Ruby tree; Ruby elements call their own visit method, which goes on into their children.
 */
public class RubyRecursiveElementVisitor extends PsiRecursiveElementVisitor {
  public void visitRHeredocValue(@NotNull RHeredocValue heredocValue) {
    visitElement(heredocValue);
  }
}
