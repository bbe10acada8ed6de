// Stand-in for the IDE platform's popup implementation: plain; it keeps its content, settings, listeners and where it was
// last shown, and tells its listeners when it is shown and closed (no window of its own).
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.PopupShowOptions;
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;

/**
 * Keeps the popup's content, settings, owner and screen point in fields and calls its listeners
 * when it is shown and cancelled, but opens no window, unlike the platform's popup, which displays
 * its content in a window of its own.
 */
public class AbstractPopup implements JBPopup {
  private final List<JBPopupListener> myListeners = new CopyOnWriteArrayList<>();
  private JComponent myContent;
  private Project myProject;
  private final CaptionPanel myCaption = new CaptionPanel();
  private String myCaptionText;
  private String myAdText;
  private Runnable myFinalRunnable;
  private boolean myRequestFocus;
  private boolean myModalContext;
  private Dimension myMinimumSize;
  private Dimension mySize;
  private String mySpeedSearchEmptyText;
  private boolean mySpeedSearchAlwaysShown;
  private Component myOwner;
  private Point myLocation;
  private boolean myVisible;
  private boolean myDisposed;
  private boolean myOk;

  public AbstractPopup() {
  }

  public AbstractPopup(Project project, JComponent content) {
    myProject = project;
    myContent = content;
  }

  public Project getProject() {
    return myProject;
  }

  @Override
  public JComponent getContent() {
    return myContent;
  }

  public JComponent getComponent() {
    return getContent();
  }

  public CaptionPanel getTitle() {
    return myCaption;
  }

  /**
   * Only the text is stored here, so the caption panel from getTitle does not change, unlike the
   * platform's popup, which puts the title into its caption.
   */
  public void setCaption(String title) {
    myCaptionText = title;
  }

  /**
   * The alignment argument is ignored in this stub, while the platform's popup uses it to place
   * the ad text.
   */
  public void setAdText(String s, int alignment) {
    myAdText = s;
  }

  public boolean isModalContext() {
    return myModalContext;
  }

  public void setFinalRunnable(Runnable finalRunnable) {
    myFinalRunnable = finalRunnable;
  }

  public void setRequestFocus(boolean requestFocus) {
    myRequestFocus = requestFocus;
  }

  public void setMinimumSize(Dimension size) {
    myMinimumSize = size;
  }

  public void setSize(Dimension size) {
    mySize = size;
  }

  /** The size set or packed last; null before either. */
  public Dimension getSize() {
    return mySize;
  }

  public void setSpeedSearchAlwaysShown() {
    mySpeedSearchAlwaysShown = true;
  }

  public void setSpeedSearchEmptyText(String text) {
    mySpeedSearchEmptyText = text;
  }

  public void setOk(boolean ok) {
    myOk = ok;
  }

  @Override
  public boolean isVisible() {
    return myVisible;
  }

  public boolean isPersistent() {
    return false;
  }

  public boolean isFocused() {
    return myVisible && myRequestFocus;
  }

  public boolean isNativePopup() {
    return false;
  }

  public boolean canShow() {
    return !myVisible && !myDisposed;
  }

  public Point getBestPositionFor(DataContext dataContext) {
    Component component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT);
    return component == null ? new Point() : new RelativePoint(component, new Point(0, component.getHeight())).getScreenPoint();
  }

  /**
   * An empty body: the platform's popup moves its window so that it fits on the screen, while this
   * stub has no window to move.
   */
  public void moveToFitScreen() {
  }

  public void pack(boolean width, boolean height) {
    if (myContent != null) mySize = myContent.getPreferredSize();
  }

  /** Called right before the popup is shown. */
  public void beforeShow() {
  }

  @Override
  public void addListener(JBPopupListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void removeListener(JBPopupListener listener) {
    myListeners.remove(listener);
  }

  @Override
  public void show(@org.jetbrains.annotations.NotNull Component owner) {
    show(new RelativePoint(owner, new Point(0, 0)));
  }

  public void show(RelativePoint point) {
    if (!canShow()) return;
    beforeShow();
    for (JBPopupListener listener : myListeners) listener.beforeShown(new LightweightWindowEvent(this));
    myOwner = point.getComponent();
    myLocation = point.getScreenPoint();
    myVisible = true;
  }

  public void showInCenterOf(Component component) {
    show(new RelativePoint(component, new Point(component.getWidth() / 2, component.getHeight() / 2)));
  }

  public void showUnderneathOf(Component component) {
    showUnderneathOf(component, true);
  }

  public void showUnderneathOf(Component component, boolean useAlignment) {
    show(new RelativePoint(component, new Point(0, component.getHeight())));
  }

  public void showInBestPositionFor(DataContext dataContext) {
    Component component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT);
    if (component != null) showUnderneathOf(component);
  }

  public void showInBestPositionFor(Editor editor) {
    JComponent component = editor.getContentComponent();
    if (component != null) showInCenterOf(component);
  }

  public void showInScreenCoordinates(Component owner, Point point) {
    Point local = new Point(point);
    if (owner.isShowing()) javax.swing.SwingUtilities.convertPointFromScreen(local, owner);
    show(new RelativePoint(owner, local));
  }

  public void showInFocusCenter() {
    Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    if (focused != null) showInCenterOf(focused);
  }

  /**
   * The project argument is ignored here; the platform's popup uses the project to find the window
   * to center in, while this stub takes the active window.
   */
  public void showCenteredInCurrentWindow(Project project) {
    java.awt.Window window = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    if (window != null) showInCenterOf(window);
  }

  public void showImpl(PopupShowOptionsBuilder showOptions) {
    PopupShowOptions options = showOptions.build();
    showInScreenCoordinates(options.getOwner(), new Point(options.getScreenX(), options.getScreenY()));
  }

  @Override
  public void cancel() {
    cancel(null);
  }

  public void cancel(InputEvent e) {
    if (!myVisible) return;
    myVisible = false;
    for (JBPopupListener listener : myListeners) listener.onClosed(new LightweightWindowEvent(this, myOk));
    if (myFinalRunnable != null) myFinalRunnable.run();
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    if (myDisposed) return;
    cancel(null);
    myDisposed = true;
  }
}
