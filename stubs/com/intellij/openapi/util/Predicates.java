// Stand-in for the IDE platform's constant predicates.
package com.intellij.openapi.util;

import java.util.function.Predicate;

public final class Predicates {
  private Predicates() {
  }

  public static <T> Predicate<T> alwaysTrue() {
    return t -> true;
  }

  public static <T> Predicate<T> alwaysFalse() {
    return t -> false;
  }
}
