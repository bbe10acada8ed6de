// Stand-in for the IDE platform's popup: shown somewhere, closed by cancel.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;

import java.awt.Component;
import javax.swing.JComponent;

public interface JBPopup extends Disposable, LightweightWindow {
  void show(@org.jetbrains.annotations.NotNull Component owner);

  void cancel();

  boolean isVisible();

  boolean isDisposed();

  JComponent getContent();

  void addListener(JBPopupListener listener);

  void removeListener(JBPopupListener listener);
}
