// Stand-in for the IDE platform's status bar of a project frame.
package com.intellij.openapi.wm;

public interface StatusBar {
}
