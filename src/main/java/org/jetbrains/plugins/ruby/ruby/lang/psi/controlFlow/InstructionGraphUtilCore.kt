/*
 * Provides a sentinel graph that marks a graph too big to build, plus a lookup of an instruction
 * graph's entry instruction.
 */
@file:JvmName("InstructionGraphUtilCore")

package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow

import com.intellij.codeInsight.controlflow.Instruction
import com.intellij.util.graph.Graph

/**
 * This graph is used as marker of too big graphs.
 */
@JvmField
val TOO_BIG_GRAPH: Graph<Instruction> = object : Graph<Instruction> {
  override fun getNodes(): Collection<Instruction> = emptyList()
  override fun getIn(instruction: Instruction): Iterator<Instruction> = throw RuntimeException()
  override fun getOut(instruction: Instruction): Iterator<Instruction> = throw RuntimeException()
}

fun Graph<Instruction>.getEntry(): Instruction {
  // Throws NoSuchElementException when no node qualifies, for example on TOO_BIG_GRAPH, whose node
  // list is empty.
  return nodes.first { it.num() == 0 && !getIn(it).hasNext() }
}
