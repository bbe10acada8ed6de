package org.jetbrains.plugins.ruby.ruby.model.api;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.model.cache.RubySymbolsCache;

import static org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbolAncestor.ProcessingGroup.SELF;

/**
 * A class or module of the symbol model: a named container with ancestors.
 */
public interface RubyContainerSymbol extends RubyQualifiedNameSymbol {
  /// The direct ancestors in natural order, the symbol itself included: what the registered data providers declare,
  /// each resolved against those resolved before it.
  default @NotNull Stream<RubyContainerSymbol> ancestors(@NotNull Project project, @NotNull SearchScope searchScope) {
    List<RubyContainerSymbolAncestor> declared = new ArrayList<>();
    declared.add(new RubyContainerSymbolAncestor(SELF, this));
    for (RubyContainerSymbolDataProvider provider : RubyContainerSymbolDataProvider.EP.getExtensionList()) {
      declared.addAll(provider.ancestors(project, searchScope, this));
    }
    Collections.sort(declared);
    List<RubyContainerSymbol> resolved = new ArrayList<>();
    for (RubyContainerSymbolAncestor ancestor : declared) {
      RubyContainerSymbol symbol = ancestor.resolve(resolved.stream());
      if (symbol != null) resolved.add(symbol);
    }
    return resolved.stream();
  }

  /// All ancestors in method resolution order, the symbol itself included; computed once per search scope.
  default @NotNull Stream<RubyContainerSymbol> allAncestors(@NotNull Project project, @NotNull SearchScope searchScope) {
    List<RubyContainerSymbol> cached = RubySymbolsCache.getInstance(project, searchScope).getAllAncestors().get(this);
    if (cached != null) return cached.stream();
    return StreamSupport.stream(
      new RubyContainerSymbolAllAncestorsSpliterator(project, searchScope, this, RecursionManager.markStack()), false);
  }
}
