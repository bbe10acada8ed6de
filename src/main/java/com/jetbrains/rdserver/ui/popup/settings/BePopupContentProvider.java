package com.jetbrains.rdserver.ui.popup.settings;

import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.rd.util.lifetime.Lifetime;
import com.jetbrains.rdserver.ui.converters.BeConversionContext;
import com.jetbrains.rdserver.ui.converters.BeModelConversionKt;
import com.jetbrains.rdserver.ui.converters.TrackOptions;

import javax.swing.JComponent;

/** What a backend popup shows: its content component, turned into the control the client shows. */
public abstract class BePopupContentProvider {
  private Runnable myFinalRunnable;

  /** The component the popup was made with. */
  public abstract JComponent getInitialContent();

  /** Adjusts the popup's settings to this kind of content. */
  public void modifySettings(BePopupSettings settings) {
  }

  public Runnable getFinalRunnable() {
    return myFinalRunnable;
  }

  public void setFinalRunnable(Runnable finalRunnable) {
    myFinalRunnable = finalRunnable;
  }

  /** The control the client shows for the content while [lifetime] is alive. */
  public BeControl createContentModel(BePopupSettings settings, Lifetime lifetime) {
    return BeModelConversionKt.toBeModel(getInitialContent(), new TrackOptions(settings.getSession(), true, true, BeConversionContext.POPUP), lifetime);
  }
}
