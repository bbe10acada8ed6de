// Stand-in for the IDE platform's shortcut of an action.
package com.intellij.openapi.actionSystem;

public abstract class Shortcut {
}
