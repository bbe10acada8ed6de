// Stand-in for the IDE platform's cached value provider: computes a value together with what it depends on.
package com.intellij.psi.util;

import java.util.List;

@FunctionalInterface
public interface CachedValueProvider<T> {
  Result<T> compute();

  final class Result<T> {
    private final T myValue;
    private final List<Object> myDependencies;

    private Result(T value, Object... dependencies) {
      myValue = value;
      myDependencies = List.of(dependencies);
    }

    public static <T> Result<T> create(T value, Object... dependencies) {
      return new Result<>(value, dependencies);
    }

    public T getValue() {
      return myValue;
    }

    public List<Object> getDependencyItems() {
      return myDependencies;
    }
  }
}
