// Stand-in for the IDE platform's reference service: the references an element holds itself (PsiElement.getOwnReferences),
// narrowed by class or hints.
package com.intellij.model.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Service
public final class PsiSymbolReferenceService {
  public static PsiSymbolReferenceService getService() {
    return ApplicationManager.getApplication().getService(PsiSymbolReferenceService.class);
  }

  public Collection<? extends PsiSymbolReference> getReferences(PsiElement element) {
    // This gives only the element's own references; the platform's service also adds the external
    // references that reference providers contribute.
    return element.getOwnReferences();
  }

  public <T extends PsiSymbolReference> Collection<T> getReferences(PsiElement element, Class<T> referenceClass) {
    List<T> result = new ArrayList<>();
    for (PsiSymbolReference reference : getReferences(element)) {
      if (referenceClass.isInstance(reference)) result.add(referenceClass.cast(reference));
    }
    return result;
  }

  public Collection<PsiSymbolReference> getReferences(PsiElement element, PsiSymbolReferenceHints hints) {
    int offset = hints.getOffsetInElement();
    List<PsiSymbolReference> result = new ArrayList<>();
    for (PsiSymbolReference reference : getReferences(element, hints.getReferenceClass())) {
      if (offset < 0 || reference.getRangeInElement().containsOffset(offset)) result.add(reference);
    }
    return result;
  }
}
