/*
 * Holds how a balloon shown on a client looks and hides: its content component, title, fade-out
 * time and three flags. toBeModel copies all of them except the content into a BeBalloonSettings,
 * so the content component is only reached through getContent.
 */
package com.jetbrains.rdserver.ui.popup.settings;

import com.jetbrains.rd.ide.model.BeBalloonSettings;

import javax.swing.JComponent;

/** How a balloon shown on a client looks and hides: its content, title, fade-out time and what hides it. */
public class RdBalloonSettings {
  private final JComponent myContent;
  private String myTitle;
  /**
   * Stays 0 until setFadeoutTime is called and is passed to the client unchanged.
   */
  private long myFadeoutTime;
  /**
   * This flag and the two after it start true.
   */
  private boolean myHideOnClickOutside = true;
  private boolean myHideOnKeyOutside = true;
  private boolean myShowCallout = true;

  public RdBalloonSettings(JComponent content) {
    myContent = content;
  }

  public JComponent getContent() { return myContent; }

  public String getTitle() { return myTitle; }

  public void setTitle(String title) { myTitle = title; }

  public long getFadeoutTime() { return myFadeoutTime; }

  public void setFadeoutTime(long fadeoutTime) { myFadeoutTime = fadeoutTime; }

  public boolean isHideOnClickOutside() { return myHideOnClickOutside; }

  public void setHideOnClickOutside(boolean hide) { myHideOnClickOutside = hide; }

  public boolean isHideOnKeyOutside() { return myHideOnKeyOutside; }

  public void setHideOnKeyOutside(boolean hide) { myHideOnKeyOutside = hide; }

  public boolean isShowCallout() { return myShowCallout; }

  public void setShowCallout(boolean show) { myShowCallout = show; }

  /** The settings in the form the client gets. */
  public BeBalloonSettings toBeModel() {
    // Field values are passed rather than this object, so setter calls made after this return do
    // not change a model already built.
    return new BeBalloonSettings(myTitle, myFadeoutTime, myHideOnClickOutside, myHideOnKeyOutside, myShowCallout);
  }
}
