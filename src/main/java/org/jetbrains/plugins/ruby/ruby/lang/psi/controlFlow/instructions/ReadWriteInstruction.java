/*
 * Describes a control-flow instruction that reads or writes a named entity, giving its name,
 * access kind and non-null source element.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.instructions;

import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.Access;

public interface ReadWriteInstruction extends Instruction {
  String getName();
  Access getAccess();

  @NotNull
  PsiElement getElement();
}
