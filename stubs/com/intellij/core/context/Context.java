// Stand-in for the host's call context type, used by 001_app's callbacks only as a type.
package com.intellij.core.context;

public interface Context {
}
