// Stand-in for the IDE platform's chooser-popup builder over a list, table or tree: records the options and builds a plain
// popup with the chooser component in a scroll pane; choosing an item (chooseSelected) calls the chosen callbacks.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

/**
 * Options are recorded here, but createPopup applies only a few of them, unlike the platform's
 * builder, which builds its popup from all of them.
 */
public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent myChooserComponent;
  private final List<JBPopupListener> myListeners = new ArrayList<>();
  private final Map<KeyStroke, ActionListener> myKeyboardActions = new LinkedHashMap<>();
  private final List<KeyStroke> myAdditionalChooseKeystrokes = new ArrayList<>();
  private String myTitle;
  private String myAdText;
  private Runnable myItemChosenRunnable;
  private Consumer<? super T> myItemChosenCallback;
  private Consumer<? super Set<? extends T>> myItemsChosenCallback;
  private Consumer<? super T> myItemSelectedCallback;
  private Function<? super T, String> myItemsNamer;
  private Computable<Boolean> myCancelCallback;
  private Processor<? super JBPopup> myPinCallback;
  private JComponent mySouthComponent;
  private JComponent myEastComponent;
  private Component mySettingButton;
  private ActiveComponent myCommandButton;
  private JBSplitter myContentSplitter;
  private Component[] myFocusOwners = new Component[0];
  private Dimension myMinSize;
  private String myDimensionServiceKey;
  private String myAccessibleName;
  private Font myFont;
  private float myAlpha;
  private int myVisibleRowCount = 15;
  private boolean myRequestFocus = true;
  private boolean myResizable;
  private boolean myMovable;
  private boolean myUseDimensionServiceForXYLocation;
  private boolean myModalContext;
  private boolean myCancelKeyEnabled = true;
  private boolean myCancelOnClickOutside = true;
  private boolean myCancelOnWindowDeactivation = true;
  private boolean myCancelOnOtherWindowOpen;
  private boolean myFilterAlwaysVisible;
  private boolean myAutoSelectIfEmpty = true;
  private boolean myCloseOnEnter = true;
  private boolean myMayBeParent;
  private boolean myAutoselectOnMouseMove = true;
  private boolean myAutoPackHeightOnFiltering = true;

  public PopupChooserBuilder(JList<T> list) {
    myChooserComponent = list;
  }

  public PopupChooserBuilder(JTable table) {
    myChooserComponent = table;
  }

  public PopupChooserBuilder(JTree tree) {
    myChooserComponent = tree;
  }

  public JComponent getChooserComponent() {
    return myChooserComponent;
  }

  public JComponent getPreferableFocusComponent() {
    return myChooserComponent;
  }

  public PopupChooserBuilder<T> setTitle(String title) { myTitle = title; return this; }

  @Override
  public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) { myItemChosenCallback = callback; return this; }

  @Override
  public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<? extends T>> callback) { myItemsChosenCallback = callback; return this; }

  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) { myItemChosenRunnable = runnable; return this; }

  public PopupChooserBuilder<T> setSouthComponent(JComponent cmp) { mySouthComponent = cmp; return this; }

  public PopupChooserBuilder<T> setEastComponent(JComponent cmp) { myEastComponent = cmp; return this; }

  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) { myPinCallback = callback; return this; }

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { myRequestFocus = requestFocus; return this; }

  public PopupChooserBuilder<T> setResizable(boolean forceResizable) { myResizable = forceResizable; return this; }

  public PopupChooserBuilder<T> setMovable(boolean forceMovable) { myMovable = forceMovable; return this; }

  public PopupChooserBuilder<T> setDimensionServiceKey(String key) { myDimensionServiceKey = key; return this; }

  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { myUseDimensionServiceForXYLocation = use; return this; }

  public PopupChooserBuilder<T> setCommandButton(ActiveComponent commandButton) { myCommandButton = commandButton; return this; }

  public PopupChooserBuilder<T> setModalContext(boolean modalContext) { myModalContext = modalContext; return this; }

  public PopupChooserBuilder<T> setMinSize(Dimension minSize) { myMinSize = minSize; return this; }

  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener actionListener) {
    myKeyboardActions.put(keyStroke, actionListener);
    return this;
  }

  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) { myCancelKeyEnabled = enabled; return this; }

  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) { myCancelCallback = callback; return this; }

  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancel) { myCancelOnClickOutside = cancel; return this; }

  public PopupChooserBuilder<T> setSettingButton(Component button) { mySettingButton = button; return this; }

  public PopupChooserBuilder<T> addListener(JBPopupListener listener) { myListeners.add(listener); return this; }

  @SuppressWarnings("unchecked")
  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) {
    myItemsNamer = (Function<? super T, String>)(Function<?, String>)namer;
    return this;
  }

  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) { myItemsNamer = namer; return this; }

  public Function<? super T, String> getItemsNamer() { return myItemsNamer; }

  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) { myFilterAlwaysVisible = state; return this; }

  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) { myAutoSelectIfEmpty = autoSelect; return this; }

  @Override
  public IPopupChooserBuilder<T> setSelectionMode(int selection) {
    if (myChooserComponent instanceof JList<?> list) list.setSelectionMode(selection);
    if (myChooserComponent instanceof JTable table) table.setSelectionMode(selection);
    return this;
  }

  @Override
  public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) {
    if (myChooserComponent instanceof JList<?> list) list.setSelectedValue(preselection, shouldScroll);
    return this;
  }

  @Override
  public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> callback) { myItemSelectedCallback = callback; return this; }

  @Override
  public IPopupChooserBuilder<T> setFont(Font font) {
    myFont = font;
    if (font != null) myChooserComponent.setFont(font);
    return this;
  }

  @Override
  @SuppressWarnings("unchecked")
  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    if (myChooserComponent instanceof JList<?> list) ((JList<T>)list).setCellRenderer(renderer);
    return this;
  }

  public GenericListComponentUpdater<T> getBackgroundUpdater() {
    return null;
  }

  @Override
  public IPopupChooserBuilder<T> withHintUpdateSupply() { return this; }

  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) {
    if (keyStroke != null) myAdditionalChooseKeystrokes.add(keyStroke);
    return this;
  }

  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) { myContentSplitter = splitter; return this; }

  public PopupChooserBuilder<T> setAdText(String ad) { return setAdText(ad, 0); }

  /**
   * The alignment argument is ignored here, while the platform's builder keeps it for placing the
   * ad text.
   */
  public PopupChooserBuilder<T> setAdText(String ad, int alignment) { myAdText = ad; return this; }

  @Override
  public IPopupChooserBuilder<T> setAccessibleName(String title) { myAccessibleName = title; return this; }

  public int getVisibleRowCount() { return myVisibleRowCount; }

  @Override
  public IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) {
    myVisibleRowCount = visibleRowCount;
    if (myChooserComponent instanceof JList<?> list) list.setVisibleRowCount(visibleRowCount);
    return this;
  }

  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) { myCloseOnEnter = closeOnEnter; return this; }

  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) { myFocusOwners = focusOwners; return this; }

  public PopupChooserBuilder<T> setAlpha(float alpha) { myAlpha = alpha; return this; }

  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { myMayBeParent = mayBeParent; return this; }

  public void addCenterComponentToContentPane(JPanel contentPane, JComponent component) {
    contentPane.add(component, BorderLayout.CENTER);
  }

  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) { myAutoselectOnMouseMove = doAutoSelect; return this; }

  public boolean isAutoselectOnMouseMove() { return myAutoselectOnMouseMove; }

  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancel) { myCancelOnWindowDeactivation = cancel; return this; }

  @Override
  public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancel) { myCancelOnOtherWindowOpen = cancel; return this; }

  @Override
  public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPack) { myAutoPackHeightOnFiltering = autoPack; return this; }

  public boolean isAutoPackHeightOnFiltering() { return myAutoPackHeightOnFiltering; }

  /** Hands the selected items to the chosen callbacks, as pressing Enter in the popup does. */
  @SuppressWarnings("unchecked")
  public void chooseSelected() {
    List<T> selected = myChooserComponent instanceof JList<?> list ? ((JList<T>)list).getSelectedValuesList() : List.of();
    if (myItemChosenRunnable != null) myItemChosenRunnable.run();
    if (myItemChosenCallback != null && !selected.isEmpty()) myItemChosenCallback.consume(selected.get(0));
    if (myItemsChosenCallback != null) myItemsChosenCallback.consume(new LinkedHashSet<>(selected));
  }

  @Override
  public JBPopup createPopup() {
    // The popup gets only the south and east components, title, ad text, minimum size, focus
    // request and listeners. Keyboard actions, the cancel key and callback, the filtering namer,
    // the pin callback, resizing, moving, the dimension key, alpha and the other options have no
    // effect.
    JPanel contentPane = new JPanel(new BorderLayout());
    addCenterComponentToContentPane(contentPane, new JBScrollPane(myChooserComponent));
    if (mySouthComponent != null) contentPane.add(mySouthComponent, BorderLayout.SOUTH);
    if (myEastComponent != null) contentPane.add(myEastComponent, BorderLayout.EAST);
    AbstractPopup popup = new AbstractPopup(null, contentPane);
    if (myTitle != null) popup.setCaption(myTitle);
    if (myAdText != null) popup.setAdText(myAdText, 0);
    if (myMinSize != null) popup.setMinimumSize(myMinSize);
    popup.setRequestFocus(myRequestFocus);
    for (JBPopupListener listener : myListeners) popup.addListener(listener);
    return popup;
  }
}
