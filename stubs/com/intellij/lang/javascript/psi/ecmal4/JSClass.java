// Stand-in for the JavaScript plug-in's class PSI.
package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.psi.PsiNamedElement;

public interface JSClass extends JSElement, PsiNamedElement {
}
