// Stand-in for the IDE platform's three-valued answer: yes, no or unsure.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE
}
