package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public final class RubyPsiUtil {
  private static final Comparator<PsiElement> RELATIVE_POSITION_COMPARATOR =
    Comparator.comparingInt(element -> element.getTextRange().getStartOffset());

  private RubyPsiUtil() {
  }

  /**
   * Orders elements of one file by where they start in it.
   */
  public static @NotNull Comparator<PsiElement> getRelativePositionComparator() {
    return RELATIVE_POSITION_COMPARATOR;
  }
}
