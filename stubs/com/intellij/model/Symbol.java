// Stand-in for the IDE platform's symbol: what a declaration declares and a reference refers to.
package com.intellij.model;

public interface Symbol {
}
