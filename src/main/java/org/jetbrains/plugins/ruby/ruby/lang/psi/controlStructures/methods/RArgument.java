package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

/**
 * An argument of a method.
 *
 *      def array_of(*array);
 *      end
 *
 *      def array_of(**args);
 *      end
 *
 *      def foo(bar = 1)
 *      end
 *
 *      # or this way
 *      def foo(bar = 1, *args)
 *      end
 */
public interface RArgument extends RPsiElement {
  String WILD_CARD = "_";

  @Nullable
  RIdentifier getIdentifier();
  /**
   * The name is never null, even though the identifier element may be.
   */
  @NotNull
  String getName();
  @NotNull
  ArgumentInfo.Type getType();
  @Nullable
  String getValueText();
  @Nullable
  RPsiElement getValue();

  @NotNull
  ArgumentInfo getArgumentInfo();

  @NotNull
  ArgumentInfo getArgumentInfo(boolean dropDefaultValue);
}
