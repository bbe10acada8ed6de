/*
 * Application-level service that returns the declarations a PSI element makes itself, optionally
 * narrowed by hints. Every overload funnels into the hints variant. That variant first checks that
 * a provider is registered for the element's class, then gets the declarations from that provider,
 * and finally filters them. Outside dumb mode the declarations are cached on the element until the
 * next PSI modification.
 */
package org.jetbrains.plugins.ruby.model.psi.declaration;

import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.DumbService;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Service
public final class PsiSymbolDeclarationService {
  public @NotNull Collection<? extends PsiSymbolDeclaration> getDeclarations(@NotNull PsiElement target) {
    return getDeclarations(target, PsiSymbolDeclarationHints.EMPTY_HINTS);
  }

  @SuppressWarnings("unchecked")
  public @NotNull <T extends PsiSymbolDeclaration> Collection<? extends T> getDeclarations(@NotNull PsiElement target,
                                                                                           @NotNull Class<T> declarationClass) {
    // The cast holds because declarationClassHint makes applyHints keep only instances of
    // declarationClass. For PsiSymbolDeclaration.class itself it returns EMPTY_HINTS, which lets
    // every declaration through.
    return (Collection<? extends T>)getDeclarations(target, PsiSymbolDeclarationHints.declarationClassHint(declarationClass));
  }

  public @NotNull Collection<? extends PsiSymbolDeclaration> getDeclarations(@NotNull PsiElement target,
                                                                             @NotNull PsiSymbolDeclarationHints hints) {
    PsiOwnSymbolDeclarationProvider<?> ownDeclarationProvider = PsiOwnSymbolDeclarationProvider.EP.findSingle(target.getClass());
    // Returning early means no cached value is ever attached to an element that has no provider.
    if (ownDeclarationProvider == null) {
      return Collections.emptyList();
    }
    // In dumb mode the cache is bypassed, so nothing computed then is stored on the element.
    if (DumbService.isDumb(target.getProject())) {
      return applyHints(getDeclarationsImpl(target), hints);
    } else {
      // The cache key ignores the hints, so one cached collection serves every hint combination.
      // Filtering happens after the cache lookup, and any change to the PSI modification count
      // invalidates the entry.
      return applyHints(CachedValuesManager.getCachedValue(target, () -> CachedValueProvider.Result.create(getDeclarationsImpl(target),
                                                                                         PsiModificationTracker.MODIFICATION_COUNT)), hints);
    }
  }

  public static @NotNull PsiSymbolDeclarationService getInstance() {
    return ApplicationManager.getApplication().getService(PsiSymbolDeclarationService.class);
  }

  private static @NotNull Collection<? extends PsiSymbolDeclaration> getDeclarationsImpl(@NotNull PsiElement target) {
    return PsiOwnSymbolDeclarationProvider.getDeclarationsOrEmptyCollection(target);
  }

  private static @NotNull Collection<? extends PsiSymbolDeclaration> applyHints(@NotNull Collection<? extends PsiSymbolDeclaration> declarations,
                                                                                @NotNull PsiSymbolDeclarationHints hints) {
    // Skips copying for empty input or the shared EMPTY_HINTS. Any other hints object is checked
    // property by property, even when it filters nothing.
    if (declarations.isEmpty() || hints == PsiSymbolDeclarationHints.EMPTY_HINTS) {
      return declarations;
    }

    // Copied into a list for the filters below, which build new lists, so the possibly cached
    // input collection is never altered.
    List<? extends PsiSymbolDeclaration> filteredDeclarations = new ArrayList<>(declarations);
    var filteredDeclarationClass = hints.getDeclarationClass();
    if (filteredDeclarationClass != PsiSymbolDeclaration.class) {
      filteredDeclarations = ContainerUtil.filterIsInstance(filteredDeclarations, filteredDeclarationClass);
    }
    var filteredSymbol = hints.getSymbol();
    if (filteredSymbol != null) {
      // Each filter narrows the previous result. With symbolHint(s), the symbol-class filter
      // further down tests s's own runtime class, which every declaration kept here already
      // satisfies.
      filteredDeclarations = ContainerUtil.filter(filteredDeclarations, it -> it.getSymbol().equals(filteredSymbol));
    }
    var filteredSymbolClass = hints.getSymbolClass();
    if (filteredSymbolClass != Symbol.class) {
      filteredDeclarations = ContainerUtil.filter(filteredDeclarations, it -> filteredSymbolClass.isInstance(it.getSymbol()));
    }
    var filteredOffset = hints.getOffsetInElement();
    // TextRange.containsOffset includes both ends, so a range from 3 to 8 matches offsets 3
    // through 8.
    if (filteredOffset >= 0) {
      filteredDeclarations = ContainerUtil.filter(filteredDeclarations,
                                                  it -> it.getRangeInDeclaringElement().containsOffset(filteredOffset));
    }
    return filteredDeclarations;
  }
}
