// Stand-in for the IDE platform's pointer to a symbol that survives changes; a hard pointer just keeps it.
package com.intellij.model;

public interface Pointer<T> {
  T dereference();

  static <T> Pointer<T> hardPointer(T value) {
    return () -> value;
  }
}
