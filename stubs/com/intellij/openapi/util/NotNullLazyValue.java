// Stand-in for the IDE platform's lazily computed non-null value.
package com.intellij.openapi.util;

import java.util.function.Supplier;

public interface NotNullLazyValue<T> extends Supplier<T> {
  T getValue();

  @Override
  default T get() {
    return getValue();
  }

  /** Computed on the first getValue; concurrent first calls agree on one value. */
  static <T> NotNullLazyValue<T> atomicLazy(Supplier<? extends T> supplier) {
    return new NotNullLazyValue<>() {
      private volatile T myValue;

      @Override
      public T getValue() {
        T value = myValue;
        if (value == null) {
          synchronized (this) {
            value = myValue;
            if (value == null) myValue = value = supplier.get();
          }
        }
        return value;
      }
    };
  }
}
