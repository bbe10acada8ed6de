// Stand-in for the JavaScript plug-in's parameter PSI.
package com.intellij.lang.javascript.psi;

public interface JSParameter extends JSVariable {
}
