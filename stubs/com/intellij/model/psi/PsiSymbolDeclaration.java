// Stand-in for the IDE platform's symbol declaration in a PSI element: the symbol and where in the element it is declared.
package com.intellij.model.psi;

import com.intellij.model.Symbol;
import com.intellij.openapi.util.TextRange;

public interface PsiSymbolDeclaration {
  TextRange getRangeInDeclaringElement();

  Symbol getSymbol();
}
