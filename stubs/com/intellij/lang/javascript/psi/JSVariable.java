// Stand-in for the JavaScript plug-in's variable PSI.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiNamedElement;

public interface JSVariable extends JSElement, PsiNamedElement {
}
