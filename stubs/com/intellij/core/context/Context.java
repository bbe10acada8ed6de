// Stand-in for the host's call context type, used by the callbacks (com.intellij.callbacks) only as a type.
package com.intellij.core.context;

public interface Context {
}
