/*
 * Stops the editor's trailing-space stripping from touching Ruby heredoc bodies. It walks the
 * file's syntax tree and excludes the text range of each heredoc value it finds.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.PsiBasedStripTrailingSpacesFilter;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocValue;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyRecursiveElementVisitor;

class RubyStripTrailingSpacesFilter extends PsiBasedStripTrailingSpacesFilter {
  RubyStripTrailingSpacesFilter(final RubyStripTrailingSpacesFilterFactory factory, Document document) {
    super(document);
  }

  @Override
  protected void process(@NotNull final PsiFile psiFile) {
    // A recursive visitor also reaches heredocs nested inside method calls, blocks or other
    // expressions, so each heredoc body is excluded wherever it appears.
    psiFile.accept(new RubyRecursiveElementVisitor() {

      @Override
      public void visitRHeredocValue(@NotNull RHeredocValue heredocValue) {
        // trailing spaces inside heredoc bodies are part of the string value and must be kept
        disableRange(heredocValue.getTextRange(), false);
      }
    });
  }
}
