package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2;

import com.intellij.util.Processor;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

/**
 * Processes the child symbols of a symbol. The name and filter are hints: children that cannot match them may be skipped.
 */
public interface SymbolPsiProcessor extends Processor<Symbol> {
  @Nullable
  default Symbol.Filter getFilter() {
    return null;
  }

  @Nullable
  default String getName() {
    return null;
  }
}
