package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.TypeInferenceContextService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RExpression extends RPsiElement {

  /**
   * Returns the type of the expression.
   *
   * @return The type of the expression
   */
  @ApiStatus.NonExtendable
  @NotNull
  default RType getType() {
    // Implementations should not override this; the inference service returns a cached type when
    // one exists and computes it otherwise.
    return TypeInferenceContextService.getCachedOrComputeType(this);
  }

}
