// Stand-in for the IDE platform's settings page.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface Configurable {
  String getDisplayName();

  JComponent createComponent();

  default String getHelpTopic() {
    return null;
  }

  default void disposeUIResources() {
  }

  /** Whether the page's fields differ from the settings. */
  default boolean isModified() {
    return false;
  }

  /** Writes the page's fields to the settings. */
  default void apply() {
  }

  /** Puts the settings back into the page's fields. */
  default void reset() {
  }

  /** A page without its own scroll pane. */
  interface NoScroll {
  }

  /** A page without margins. */
  interface NoMargin {
  }

  /** A page whose level (project or application) depends on its content. */
  interface VariableProjectAppLevel {
    boolean isProjectLevel();
  }

  /** A page that tells whether it stands for an instance of a class it does not extend. */
  interface ClassCastChecker {
    <T> boolean tryToCast(Class<T> targetClass);
  }

  /** The settings dialog's controls over a page's top component. */
  interface TopComponentController {
    void setLeftComponent(java.awt.Component component);

    void showProgress(boolean start);

    void showProject(boolean hasProject);
  }

  /** A page that shows a component above its content. */
  interface TopComponentProvider {
    default boolean isAvailable() {
      return true;
    }

    java.awt.Component getCenterComponent(TopComponentController controller);
  }
}
