package com.jetbrains.rdserver.ui.popup.settings;

import javax.swing.JComponent;

/** Popup content that the client shows as it is painted on the backend (through Lux), resizable by the backend. */
public class BeLuxPopupContentProvider extends BePopupContentProvider {
  private final JComponent myContent;

  public BeLuxPopupContentProvider(JComponent content) {
    myContent = content;
  }

  @Override
  public JComponent getInitialContent() {
    return myContent;
  }

  @Override
  public void modifySettings(BePopupSettings settings) {
    settings.setFocusable(true);
  }
}
