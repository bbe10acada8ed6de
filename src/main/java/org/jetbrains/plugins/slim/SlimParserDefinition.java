/*
 * Tells the IntelliJ platform how to lex and parse Slim files: it supplies a Slim lexer and
 * parser, names the token types that count as whitespace, comments and string literals, and builds
 * the file PSI. The parser's container element types and the file node type both come from the
 * first registered SlimOuterLanguageProvider, and SlimFileElementType.SLIM_FILE is the file type
 * when no provider is registered.
 */
package org.jetbrains.plugins.slim;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.slim.lexer.SlimLexer;
import org.jetbrains.plugins.slim.parser.SlimParser;
import org.jetbrains.plugins.slim.psi.SlimFileElementType;
import org.jetbrains.plugins.slim.psi.SlimLanguageLevel;
import org.jetbrains.plugins.slim.psi.SlimTokenTypes;
import org.jetbrains.plugins.slim.psi.impl.SlimFileImpl;

public final class SlimParserDefinition implements ParserDefinition {

  @NotNull
  @Override
  public Lexer createLexer(Project project) {
    // Passes true as the second argument, whereas the highlighting lexer in SlimSyntaxHighlighter
    // passes false.
    return new SlimLexer(SlimLanguageLevel.DEFAULT, true);
  }

  @NotNull
  @Override
  public PsiParser createParser(Project project) {
    // Stays null when no provider is registered, and SlimParser then receives null.
    List<IElementType> containerTypes = null;
    // only the first registered provider is used
    for (final SlimOuterLanguageProvider factory : SlimOuterLanguageProvider.getProviders()) {
      containerTypes = factory.getContainerElementTypes();
      break;
    }
    return new SlimParser(containerTypes);
  }

  @NotNull
  @Override
  public IFileElementType getFileNodeType() {
    return getFileElementType();
  }

  /**
   * Static so other code can get the file node type without an instance; the loop returns on its
   * first pass, so a second provider is never consulted.
   */
  public static IFileElementType getFileElementType() {
    for (final SlimOuterLanguageProvider factory : SlimOuterLanguageProvider.getProviders()) {
      return factory.getFileElementType();
    }
    return SlimFileElementType.SLIM_FILE;
  }

  @NotNull
  @Override
  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(SlimTokenTypes.WHITESPACE);
  }

  @NotNull
  @Override
  public TokenSet getCommentTokens() {
    return TokenSet.create(SlimTokenTypes.CODE_COMMENT, SlimTokenTypes.HTML_COMMENT, SlimTokenTypes.CONDITIONAL_COMMENT);
  }

  @NotNull
  @Override
  public TokenSet getStringLiteralElements() {
    return TokenSet.create(SlimTokenTypes.STATIC_CONTENT);
  }

  @NotNull
  @Override
  public PsiElement createElement(ASTNode node) {
    // Every node gets the platform's null PSI placeholder, so no node type has a PSI class of its
    // own here.
    return PsiUtilCore.NULL_PSI_ELEMENT;
  }

  @NotNull
  @Override
  public PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new SlimFileImpl(viewProvider);
  }

  @NotNull
  @Override
  public SpaceRequirements spaceExistenceTypeBetweenTokens(ASTNode left, ASTNode right) {
    // MAY for every pair of tokens, so the platform puts no spacing constraint between adjacent
    // tokens.
    return SpaceRequirements.MAY;
  }
}
