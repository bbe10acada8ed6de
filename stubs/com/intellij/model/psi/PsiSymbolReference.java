// Stand-in for the IDE platform's reference from a PSI element to symbols.
package com.intellij.model.psi;

import com.intellij.openapi.util.TextRange;

public interface PsiSymbolReference {
  TextRange getRangeInElement();
}
