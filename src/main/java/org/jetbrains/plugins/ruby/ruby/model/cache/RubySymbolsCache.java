/*
 * Caches ancestor lists per project and search scope. getInstance asks the project service for the
 * scope's cache, and the service drops every scope's cache whenever the PSI modification count
 * differs from the one it last saw. A cache instance held across a PSI change keeps its old
 * entries, because clearing only removes it from the service's map.
 */
package org.jetbrains.plugins.ruby.ruby.model.cache;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbol;

/**
 * Results of the symbol model per project and search scope, dropped on any PSI change of the project.
 */
public final class RubySymbolsCache {
  private final Map<RubyContainerSymbol, List<RubyContainerSymbol>> myAllAncestors = new ConcurrentHashMap<>();

  public static @NotNull RubySymbolsCache getInstance(@NotNull Project project, @NotNull SearchScope searchScope) {
    return project.getService(PerProject.class).forScope(project, searchScope);
  }

  /** The all-ancestors lists computed so far, by symbol. */
  public @NotNull Map<RubyContainerSymbol, List<RubyContainerSymbol>> getAllAncestors() {
    return myAllAncestors;
  }

  @Service
  static final class PerProject {
    private final Map<SearchScope, RubySymbolsCache> myCaches = new ConcurrentHashMap<>();
    /**
     * Starts at -1, unlike the 0 used when there is no tracker, so the first call records the
     * current count.
     */
    private long myModificationCount = -1;

    synchronized RubySymbolsCache forScope(Project project, SearchScope searchScope) {
      PsiModificationTracker tracker = PsiModificationTracker.getInstance(project);
      long count = tracker == null ? 0 : tracker.getModificationCount();
      // The check, the clear and the new count all happen under the method's lock; if the count
      // went from 7 to 8, every scope gets a new, empty cache.
      if (count != myModificationCount) {
        myCaches.clear();
        myModificationCount = count;
      }
      return myCaches.computeIfAbsent(searchScope, scope -> new RubySymbolsCache());
    }
  }
}
