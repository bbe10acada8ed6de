// Stand-in for the IDE platform's consumer of one item.
package com.intellij.util;

@FunctionalInterface
public interface Consumer<T> {
  void consume(T t);
}
