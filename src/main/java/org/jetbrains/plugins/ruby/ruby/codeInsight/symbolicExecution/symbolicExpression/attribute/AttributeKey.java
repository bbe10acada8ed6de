package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute;

import com.intellij.openapi.util.NotNullLazyValue;

import org.jetbrains.annotations.NotNull;

public abstract class AttributeKey<T> {
  private final @NotNull String myName;
  /**
   * Computed at most once. A later rebuild of the registry after extensions change does not
   * refresh this value.
   */
  private final @NotNull NotNullLazyValue<Boolean> myRegistered = NotNullLazyValue.atomicLazy(() -> {
    return AttributeRegistry.getInstance().getAttributeByName(getName()) != null;
  });

  /**
   * The name is the lookup key in AttributeRegistry and must be unique across all providers.
   */
  public AttributeKey(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }

  /**
   * Whether an attribute with this key's name is known to {@link AttributeRegistry}.
   * The lookup is done once, on the first call, and the result is cached.
   */
  public final boolean isRegistered() {
    return myRegistered.getValue();
  }
}
