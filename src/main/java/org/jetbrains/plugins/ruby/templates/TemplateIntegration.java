package org.jetbrains.plugins.ruby.templates;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

/**
 * Provides access to the specific template engine methods such as adding statements
 */
public interface TemplateIntegration {
  /**
   * Implementations are registered under this ID and looked up through EP_NAME.
   */
  ExtensionPointName<TemplateIntegration> EP_NAME = ExtensionPointName.create("org.jetbrains.plugins.ruby.templates.integration");

  /**
   * Deprecated; unless overridden, it reports false for every file, including null.
   */
  @Deprecated
  default boolean isTemplateFile(@Nullable PsiFile file) {
    return false;
  }

  /**
   * Allows creating template files.
   * todo review templateLang parameter
   * todo review default FileType? may be should be used empty type as default?
   */
  @NotNull
  FileType getFileType();

  /**
   * Slated for removal together with TemplateLang; returns null unless overridden.
   */
  @Deprecated(forRemoval = true)
  default @Nullable FileType getFileType(@NotNull TemplateLang lang) {
    return null;
  }

  @Deprecated(forRemoval = true)
  default @Nullable TemplateLang getTemplateLanguage() {
    return null;
  }

  /**
   * Returns null unless an implementation names a file template.
   */
  @Nullable
  default String getFileTemplateName() {
    return null;
  }

  // todo remove fileViewProvider from interface, provide another methods for writing ruby code
  @Nullable
  default PsiElement addRubyStatement(@NotNull final FileViewProvider provider,
                                      @NotNull final RCompoundStatement parent,
                                      @NotNull final PsiElement elementToAdd,
                                      @Nullable final PsiElement anchor,
                                      final boolean before) {
    // Default inserts nothing and returns null, so callers must handle a null result.
    return null;
  }

  /**
   * Defaults to true, allowing PSI inserts for every provider.
   */
  default boolean canModifyPsiInsert(@NotNull FileViewProvider provider) {
    return true;
  }

  /**
   * Some templates have Ruby code block added for each Ruby statement and expression in the code;
   * But some templates don't have Ruby code blocks at all.
   *
   * @return true, if this template supports Ruby code blocks
   */
  default boolean mustCloseRubyBlock() {
    return true;
  }

  /**
   * Get text language
   *
   * @return text language
   */
  @NotNull
  Language getLanguage();

  /**
   * Defaults to null, so no text is offered for i18n unless overridden.
   */
  default @Nullable String getTextForI18n(@NotNull Editor editor, @NotNull PsiFile file) {
    return null;
  }

  /**
   * Defaults to false and leaves the file unchanged.
   */
  default boolean replaceTextWithI18n(@NotNull Editor editor, @NotNull PsiFile file, @NotNull RExpression expression) {
    return false;
  }



  // todo add methods to safely and lexically insert expression as in RailsTemplatePsiInjectorNew
  // todo and move insert methods from RailsTemplatePsiInjector to this extension

}
