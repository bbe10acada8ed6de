// Stand-in for the JavaScript plug-in's destructuring element PSI.
package com.intellij.lang.javascript.psi;

public interface JSDestructuringElement extends JSElement {
}
