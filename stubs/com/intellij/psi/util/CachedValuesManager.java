// Stand-in for the IDE platform's cached values: a value per element and provider class, computed again once one of
// its dependencies (a ModificationTracker, or PsiModificationTracker.MODIFICATION_COUNT of the element's project) has changed.
package com.intellij.psi.util;

import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class CachedValuesManager {
  private record Entry(Object value, List<Object> dependencies, long[] stamps) {
  }

  private static final Map<PsiElement, Map<Class<?>, Entry>> ourCache = new WeakHashMap<>();

  private CachedValuesManager() {
  }

  @SuppressWarnings("unchecked")
  public static <T> T getCachedValue(PsiElement element, CachedValueProvider<T> provider) {
    synchronized (ourCache) {
      Entry entry = ourCache.getOrDefault(element, Map.of()).get(provider.getClass());
      if (entry != null && java.util.Arrays.equals(entry.stamps(), stamps(element, entry.dependencies()))) {
        return (T)entry.value();
      }
    }
    CachedValueProvider.Result<T> result = provider.compute();
    List<Object> dependencies = result.getDependencyItems();
    Entry entry = new Entry(result.getValue(), dependencies, stamps(element, dependencies));
    synchronized (ourCache) {
      ourCache.computeIfAbsent(element, e -> new HashMap<>()).put(provider.getClass(), entry);
    }
    return result.getValue();
  }

  private static long[] stamps(PsiElement element, List<Object> dependencies) {
    long[] stamps = new long[dependencies.size()];
    for (int i = 0; i < stamps.length; i++) {
      Object dependency = dependencies.get(i);
      if (dependency == PsiModificationTracker.MODIFICATION_COUNT) {
        dependency = PsiModificationTracker.getInstance(element.getProject());
      }
      // Dependencies other than trackers get a fixed stamp of 0 here, so they never drop the
      // value, while the platform also tracks documents, files and PSI elements given as
      // dependencies.
      stamps[i] = dependency instanceof ModificationTracker tracker ? tracker.getModificationCount() : 0;
    }
    return stamps;
  }
}
