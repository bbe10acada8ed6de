package org.jetbrains.plugins.ruby.ruby.model.api;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;

import java.util.Collections;
import java.util.SequencedCollection;

import org.jetbrains.annotations.NotNull;

/// A dedicated extension point to query container-specific data required by the symbol model. Core symbol model queries
/// are done using this low-level API and high-level symbol model can rebuild the required structures from those results
public interface RubyContainerSymbolDataProvider {
  /**
   * Providers registered under this id are the ones returned by EP.
   */
  ExtensionPointName<RubyContainerSymbolDataProvider> EP =
    ExtensionPointName.create("org.jetbrains.plugins.ruby.ruby.containerSymbolDataProvider");

  /// Returns ancestors in their natural order, i.e., top-to-bottom tree depth descendance order and `!this.equals(self)`.
  /// Order within a module inclusion group is first-come-first-serve, i.e., bottom-to-top tree depth descendance order.
  @NotNull
  default SequencedCollection<RubyContainerSymbolAncestor> ancestors(@NotNull Project project,
                                                                     @NotNull SearchScope searchScope,
                                                                     @NotNull RubyContainerSymbol symbol) {
    // The default declares no ancestors, so a provider may override only the queries it serves.
    return Collections.emptyList();
  }

  @NotNull
  default SequencedCollection<? extends RubyQualifiedNameSymbol> constants(@NotNull Project project,
                                                                           @NotNull SearchScope searchScope,
                                                                           @NotNull RubyContainerSymbol symbol) {
    // With the default, the container declares no constants.
    return Collections.emptyList();
  }
}
