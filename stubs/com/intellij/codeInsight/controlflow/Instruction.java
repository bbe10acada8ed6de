// Stand-in for the IDE platform's control-flow instruction: a numbered node of a control-flow graph.
package com.intellij.codeInsight.controlflow;

public interface Instruction {
  int num();
}
