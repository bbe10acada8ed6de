// Stand-in for the host's model element type, used by 001_app's callbacks only as a type.
package com.intellij.core.model;

public interface Element2 {
}
