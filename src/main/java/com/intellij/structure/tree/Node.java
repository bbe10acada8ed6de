package com.intellij.structure.tree;

/** A node of a structure tree. */
public interface Node {
}
