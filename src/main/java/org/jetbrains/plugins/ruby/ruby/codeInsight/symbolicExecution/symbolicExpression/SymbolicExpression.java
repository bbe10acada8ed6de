/*
 * Defines a symbolic expression node with an int id, child expressions, a serialization helper, a
 * visitor entry point and a typed attribute map keyed by AttributeKey. Simplification, binary
 * operations and method calls are optional hooks whose defaults return the expression itself or
 * null, so an implementation overrides only the hooks it supports.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.SymbolicExpressionProvider;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.SymbolicExpressionTypeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeKey;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;

public interface SymbolicExpression {

  int getId();

  @NotNull List<? extends SymbolicExpression> getChildren();

  @NotNull SymbolicExpressionSerializationHelper<?> getSerializationHelper();

  <T> T accept(@NotNull SymbolicExpressionVisitor<T> visitor);

  /**
   * Callers must handle a null result, since the contract allows it.
   */
  @Nullable <T> T getAttributeValue(@NotNull AttributeKey<T> key);

  <T> void setAttributeValue(@NotNull AttributeKey<T> key, @NotNull T value);

  <T> void removeAttribute(@NotNull AttributeKey<T> key);

  int getRetainedSize();

  default @NotNull SymbolicExpression trySimplify(@NotNull SymbolicExpressionProvider provider) {
    return this;
  }

  @NotNull RType getType(@NotNull SymbolicExpressionTypeHolder typeHolder);

  /**
   * The default returns null for every operation, so callers must handle null both here and from
   * callMethod.
   */
  default @Nullable SymbolicExpression applyBinaryOperation(@NotNull BinarySymbolicExpression.OperationKind operation,
                                                            @NotNull SymbolicExpression other,
                                                            @NotNull SymbolicExpressionProvider provider) {
    return null;
  }

  default @Nullable SymbolicExpression callMethod(@NotNull String methodName,
                                                  @NotNull List<? extends SymbolicCall.SymbolicArgumentInfo> args,
                                                  @NotNull SymbolicExpressionProvider provider) {
    return null;
  }

  /**
   * It has a single method, so an id source can be passed as a lambda or method reference.
   */
  @FunctionalInterface
  interface IdSupplier {
    int getId();
  }
}
