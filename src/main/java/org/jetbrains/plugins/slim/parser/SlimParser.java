package org.jetbrains.plugins.slim.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.plugins.slim.SlimLanguage;

/**
 * Slim tokens stay flat under the file node; each run of embedded code tokens of another language is put in the
 * first container element type of that language, where there is one.
 */
public final class SlimParser implements PsiParser {
  private final List<IElementType> myContainerTypes;

  public SlimParser(List<IElementType> containerTypes) {
    myContainerTypes = containerTypes == null ? List.of() : containerTypes;
  }

  @Override
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      Language language = builder.getTokenType().getLanguage();
      IElementType container = containerType(language);
      if (container == null) {
        builder.advanceLexer();
        continue;
      }
      PsiBuilder.Marker code = builder.mark();
      while (!builder.eof() && builder.getTokenType().getLanguage() == language) builder.advanceLexer();
      code.done(container);
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private IElementType containerType(Language language) {
    if (language == SlimLanguage.INSTANCE) return null;
    for (IElementType type : myContainerTypes) {
      if (type.getLanguage() == language) return type;
    }
    return null;
  }
}
