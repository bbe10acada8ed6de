// Stand-in for the IDE platform's loading panel: a content panel that shows a "Loading..." label while loading.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;

public class JBLoadingPanel extends JPanel {
  private final JPanel myContentPanel;
  private final JLabel myLoadingLabel = new JLabel("Loading...", SwingConstants.CENTER);
  private boolean myLoading;

  /**
   * The parent is ignored here; the platform ties its loading decorator's lifetime to it.
   */
  public JBLoadingPanel(LayoutManager manager, Disposable parent) {
    super(new BorderLayout());
    myContentPanel = new JPanel(manager);
    super.addImpl(myContentPanel, BorderLayout.CENTER, -1);
  }

  public JPanel getContentPanel() {
    return myContentPanel;
  }

  public boolean isLoading() {
    return myLoading;
  }

  public void startLoading() {
    myLoading = true;
    super.addImpl(myLoadingLabel, BorderLayout.NORTH, -1);
    revalidate();
  }

  public void stopLoading() {
    myLoading = false;
    remove(myLoadingLabel);
    revalidate();
  }

  /** Components go into the content panel. */
  @Override
  protected void addImpl(Component comp, Object constraints, int index) {
    myContentPanel.add(comp, constraints, index);
  }
}
