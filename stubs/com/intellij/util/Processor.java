// Stand-in for the IDE platform's processor: takes one item and answers whether to go on with the next.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
