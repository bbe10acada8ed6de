package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiFile;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RElementWithFQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RConstantHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RGlobalVarHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RTopLevelContainer;

/**
 * A Ruby file that also serves as the top-level container for globals, fields and constants.
 */
public interface RFile extends PsiFile, RContainer, RGlobalVarHolder, RFieldHolder, RConstantHolder, RTopLevelContainer {

  /**
   * @return path wrapped with &lt; and &gt; (e.g. "&lt;ast&gt;") for built-in files
   */
  @Nullable
  String getPresentableLocation();

  /**
   * @return pragmas for files, e.g. frozen_string_literal
   */
  @NotNull
  Map<String, String> getPragmas();

  /**
   * @return the declaration object, if the file provides a safe interface to access it
   */
  @Nullable
  default RElementWithFQN getPrimaryDeclaration() {
    // Files without such a declaration object keep this null default.
    return null;
  }
}
