// Stand-in for the JavaScript plug-in's literal expression PSI.
package com.intellij.lang.javascript.psi;

public interface JSLiteralExpression extends JSElement {
}
