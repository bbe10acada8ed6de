/*
 * Decides which Slim elements the spellchecker reads as plain text: elements whose node type is in
 * a fixed token set get the text tokenizer, and all others get whatever SpellcheckingStrategy
 * chooses by default. DumbAware lets it run while indexes are being built.
 */
package org.jetbrains.plugins.slim;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.DumbAware;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.Tokenizer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.slim.psi.SlimTokenTypes;

public final class SlimSpellcheckerStrategy extends SpellcheckingStrategy implements DumbAware {
  /**
   * Covers comments, filter and static content, tag, id and class names, and string literals; a
   * token type added here is checked word by word.
   */
  private final static TokenSet TOKENS_2_INSPECT = TokenSet.create(
          SlimTokenTypes.CODE_COMMENT,
          SlimTokenTypes.HTML_COMMENT,

          SlimTokenTypes.FILTER_CONTENT,
          SlimTokenTypes.STATIC_CONTENT,

          // Slim spec
          SlimTokenTypes.TAG,
          SlimTokenTypes.ID,
          SlimTokenTypes.CLASS,

          // string literals
          SlimTokenTypes.STRING_LITERAL
  );


  @NotNull
  @Override
  public Tokenizer getTokenizer(PsiElement element) {
    final ASTNode node = element.getNode();
    // An element without an AST node skips the set lookup and falls through to the superclass.
    return node != null && TOKENS_2_INSPECT.contains(node.getElementType()) ? TEXT_TOKENIZER : super.getTokenizer(element);
  }
}
