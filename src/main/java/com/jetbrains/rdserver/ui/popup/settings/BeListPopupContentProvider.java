/*
 * Wraps a chooser component (a list, table or tree) as a popup's content and keeps the options and
 * callbacks that go with choosing from it. getInitialContent hands back the chooser given at
 * construction, which the base class's createContentModel then converts into the control the
 * client shows. modifySettings always makes the popup focusable. The other members are plain
 * setters, and for some fields getters, that store callbacks and flags for whoever reads them.
 */
package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.util.Consumer;
import com.intellij.util.Function;

import java.awt.Font;
import java.util.Set;
import javax.swing.JComponent;

/** Popup content that lets the user choose among the items of a list, table or tree; keeps the chooser's options. */
public class BeListPopupContentProvider<T> extends BePopupContentProvider {
  /**
   * Fixed at construction; getInitialContent returns this same reference on each call.
   */
  private final JComponent myChooser;
  /**
   * This and the next three callbacks stay null until their setters run, so a getter called
   * earlier returns null.
   */
  private Consumer<? super T> myItemChosenCallBack;
  private Consumer<? super Set<? extends T>> myItemsChosenCallBack;
  private Runnable myItemChosenRunnable;
  private Consumer<? super T> myItemSelectedCallback;
  private Function<? super T, String> myNamerForFiltering;
  private boolean myFilterAlwaysVisible;
  /**
   * These four flags start true, unlike myFilterAlwaysVisible, which starts false; each setter
   * overwrites its field without any check.
   */
  private boolean myAutoSelectIfEmpty = true;
  private boolean myShouldScrollToPreselectedValue = true;
  private boolean myCloseOnEnter = true;
  private boolean myAutoselectOnMove = true;
  /**
   * Null until setFont is called.
   */
  private Font myFont;

  public BeListPopupContentProvider(JComponent chooser) {
    myChooser = chooser;
  }

  @Override
  public JComponent getInitialContent() {
    return myChooser;
  }

  @Override
  public void modifySettings(BePopupSettings settings) {
    // Overwrites whatever focusable value the settings held before this call with true.
    settings.setFocusable(true);
  }

  public void setItemChosenCallBack(Consumer<? super T> callback) { myItemChosenCallBack = callback; }

  public Consumer<? super T> getItemChosenCallBack() { return myItemChosenCallBack; }

  public void setItemsChosenCallBack(Consumer<? super Set<? extends T>> callback) { myItemsChosenCallBack = callback; }

  public Consumer<? super Set<? extends T>> getItemsChosenCallBack() { return myItemsChosenCallBack; }

  public void setItemChosenRunnable(Runnable runnable) { myItemChosenRunnable = runnable; }

  public Runnable getItemChosenRunnable() { return myItemChosenRunnable; }

  public void setItemSelectedCallback(Consumer<? super T> callback) { myItemSelectedCallback = callback; }

  public void setNamerForFiltering(Function<? super T, String> namer) { myNamerForFiltering = namer; }

  /** How items are named for the client's speed search; null: no filtering. */
  public Function<? super T, String> getNamerForFiltering() { return myNamerForFiltering; }

  public void setFilterAlwaysVisible(boolean state) { myFilterAlwaysVisible = state; }

  public void setAutoSelectIfEmpty(boolean autoSelect) { myAutoSelectIfEmpty = autoSelect; }

  public void setShouldScrollToPreselectedValue(boolean shouldScroll) { myShouldScrollToPreselectedValue = shouldScroll; }

  public void setFont(Font font) { myFont = font; }

  public void setCloseOnEnter(boolean closeOnEnter) { myCloseOnEnter = closeOnEnter; }

  public void setAutoselectOnMove(boolean autoselect) { myAutoselectOnMove = autoselect; }
}
