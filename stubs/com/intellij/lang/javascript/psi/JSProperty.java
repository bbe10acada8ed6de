// Stand-in for the JavaScript plug-in's object property PSI.
package com.intellij.lang.javascript.psi;

import com.intellij.psi.PsiNamedElement;

public interface JSProperty extends JSElement, PsiNamedElement {
}
