// Stand-in for the IDE platform's tool window API: availability, visibility, contents, anchor and stripe presentation.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerListener;
import com.intellij.util.ui.StatusText;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.function.Supplier;

public interface ToolWindow {
  Project getProject();
  String getId();
  Disposable getDisposable();
  boolean isDisposed();

  boolean isAvailable();
  void setAvailable(boolean value);
  void setAvailable(boolean value, Runnable runnable);
  boolean isVisible();
  boolean isActive();
  void activate(Runnable runnable, boolean autoFocusContents, boolean forced);
  void show(Runnable runnable);
  void hide(Runnable runnable);
  void remove();

  ContentManager getContentManager();
  ContentManager getContentManagerIfCreated();
  JComponent getComponent();
  StatusText getEmptyText();
  boolean canCloseContents();
  void installWatcher(ContentManager contentManager);
  void addContentManagerListener(ContentManagerListener listener);
  void setToHideOnEmptyContent(boolean hideOnEmpty);
  void showContentPopup(InputEvent inputEvent);

  ToolWindowAnchor getAnchor();
  void setAnchor(ToolWindowAnchor anchor, Runnable runnable);
  boolean isSplitMode();
  void setSplitMode(boolean split, Runnable runnable);
  boolean isAutoHide();
  void setAutoHide(boolean value);
  ToolWindowType getType();
  void setType(ToolWindowType type, Runnable runnable);
  void setContentUiType(ToolWindowContentUiType type, Runnable runnable);
  void setDefaultContentUiType(ToolWindowContentUiType type);
  ToolWindowContentUiType getContentUiType();
  void setDefaultState(ToolWindowAnchor anchor, ToolWindowType type, Rectangle floatingBounds);

  Icon getIcon();
  void setIcon(Icon icon);
  String getTitle();
  void setTitle(String title);
  String getStripeTitle();
  Supplier<String> getStripeTitleProvider();
  void setStripeTitle(String title);
  void setStripeTitleProvider(Supplier<String> title);
  boolean isShowStripeButton();
  void setShowStripeButton(boolean value);
  void setTitleActions(List<? extends AnAction> actions);
  void setTabActions(AnAction... actions);
  void setTabDoubleClickActions(List<? extends AnAction> actions);

  ActionCallback getReady(Object requestor);
}
