/*
 * Describes a symbolic expression made of two operands joined by one of four operation kinds.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypesCore;

public interface BinarySymbolicExpression extends SymbolicExpression {
  @NotNull SymbolicExpression getLeftOperand();
  @NotNull SymbolicExpression getRightOperand();
  @NotNull OperationKind getOperationKind();

  enum OperationKind {
    BOOLEAN_OR,
    BOOLEAN_AND,
    SELF_ASSIGNMENT,
    EQUALS;

    /**
     * Maps the equals, or and and tokens to their kinds and returns null for any other token;
     * SELF_ASSIGNMENT is never produced here.
     */
    public static @Nullable OperationKind from(@NotNull IElementType elementType) {
      if (elementType == RubyTokenTypesCore.tEQ) return EQUALS;
      if (elementType == RubyTokenTypesCore.tOR) return BOOLEAN_OR;
      if (elementType == RubyTokenTypesCore.tAND) return BOOLEAN_AND;
      return null;
    }
  }
}
