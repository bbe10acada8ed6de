// Stand-in for the IDE platform's lightweight window: a popup or balloon that its listeners are told about.
package com.intellij.openapi.ui.popup;

public interface LightweightWindow {
}
