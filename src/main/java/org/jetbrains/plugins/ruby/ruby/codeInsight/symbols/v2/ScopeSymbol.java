package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2;

import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

/**
 * A symbol that holds other symbols.
 */
public interface ScopeSymbol extends Symbol {
}
