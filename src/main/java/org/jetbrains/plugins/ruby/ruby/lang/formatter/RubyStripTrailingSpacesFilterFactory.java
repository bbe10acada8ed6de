/*
 * Plugs a Ruby filter into the platform's trailing-space stripping: isApplicableTo selects Ruby by
 * its language id, and createFilter then builds a Ruby filter for each document.
 */
package org.jetbrains.plugins.ruby.ruby.lang.formatter;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.PsiBasedStripTrailingSpacesFilter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType;

/**
 * Makes the trailing-spaces filter of Ruby files.
 */
public final class RubyStripTrailingSpacesFilterFactory extends PsiBasedStripTrailingSpacesFilter.Factory {
  @Override
  protected @NotNull PsiBasedStripTrailingSpacesFilter createFilter(@NotNull Document document) {
    return new RubyStripTrailingSpacesFilter(this, document);
  }

  @Override
  protected boolean isApplicableTo(@NotNull Language language) {
    // Compares id strings rather than Language instances, so any Language object carrying the Ruby
    // id qualifies.
    return RubyElementType.RUBY_LANGUAGE_ID.equals(language.getID());
  }
}
