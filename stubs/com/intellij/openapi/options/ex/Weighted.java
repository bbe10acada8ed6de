// Stand-in for the IDE platform's weight of a settings page (heavier pages come first among siblings).
package com.intellij.openapi.options.ex;

public interface Weighted {
  int getWeight();
}
