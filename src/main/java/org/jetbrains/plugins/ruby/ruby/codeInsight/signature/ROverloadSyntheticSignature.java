package org.jetbrains.plugins.ruby.ruby.codeInsight.signature;

import com.intellij.openapi.project.Project;
import com.intellij.util.ThreeState;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.annotations.YARDMethodData;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;

/**
 * One overload of a method, given by its parameter list and YARD data, with a test for whether a
 * call fits it.
 */
public interface ROverloadSyntheticSignature {

  @NotNull
  List<ArgumentInfo> getParametersInfo();

  /**
   * isMatch answers with ThreeState, so UNSURE means a call can be neither confirmed nor ruled
   * out.
   */
  @NotNull
  YARDMethodData getYardMethodData();

  /**
   * Returns whether call context {@code methodArguments} with {@code codeBlock} is matched for this signature.
   *
   * @param project {@code Project}.
   * @param methodArguments method call arguments.
   * @param codeBlock code block.
   * @return whether call context is matched for this signature.
   */
  @NotNull
  ThreeState isMatch(@NotNull Project project, @NotNull List<RPsiElement> methodArguments, @Nullable RCodeBlock codeBlock);
}
