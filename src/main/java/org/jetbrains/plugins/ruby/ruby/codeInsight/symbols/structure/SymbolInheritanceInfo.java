package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

/**
 * What a symbol inherits (superclass, included and extended modules).
 */
public interface SymbolInheritanceInfo {
  SymbolInheritanceInfo EMPTY = new SymbolInheritanceInfo() {
  };
}
