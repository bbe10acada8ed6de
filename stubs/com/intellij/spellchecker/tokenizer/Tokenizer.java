// Stand-in for the spellchecker plug-in's tokenizer: splits an element's text into the words to check.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;

import java.util.List;

public abstract class Tokenizer<T extends PsiElement> {
  public abstract List<String> tokenize(T element);
}
