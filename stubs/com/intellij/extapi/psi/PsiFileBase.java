// Stand-in for the IDE platform's PSI file base: the root PSI of a file, whose tree its language's parser definition builds on first use.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.CompositeElement;

public abstract class PsiFileBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private ASTNode myTree;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  public FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public PsiElement getParent() {
    return null;
  }

  @Override
  public synchronized ASTNode getNode() {
    if (myTree == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
      if (definition == null) throw new IllegalStateException("No parser definition registered for " + myLanguage);
      PsiBuilderImpl builder = new PsiBuilderImpl(definition, definition.createLexer(null), myViewProvider.getContents());
      myTree = definition.createParser(null).parse(definition.getFileNodeType(), builder);
      if (myTree instanceof CompositeElement composite) composite.setPsi(this);
    }
    return myTree;
  }
}
