// Stand-in for the spellchecker plug-in's strategy: which tokenizer checks an element (by default none).
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;

import java.util.Arrays;
import java.util.List;

public class SpellcheckingStrategy {
  public static final Tokenizer<PsiElement> EMPTY_TOKENIZER = new Tokenizer<>() {
    @Override
    public List<String> tokenize(PsiElement element) {
      return List.of();
    }
  };

  /** The words of the element's text. */
  public static final Tokenizer<PsiElement> TEXT_TOKENIZER = new Tokenizer<>() {
    @Override
    public List<String> tokenize(PsiElement element) {
      return Arrays.stream(element.getText().split("[^\\p{L}']+")).filter(w -> !w.isEmpty()).toList();
    }
  };

  public Tokenizer getTokenizer(PsiElement element) {
    return EMPTY_TOKENIZER;
  }
}
