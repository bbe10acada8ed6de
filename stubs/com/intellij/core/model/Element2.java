// Stand-in for the host's model element type, used by the callbacks (com.intellij.callbacks) only as a type.
package com.intellij.core.model;

public interface Element2 {
}
