/*
 * Collects everything about one popup a client shows for the backend: session, listeners, title,
 * icon, position, owner, sizes, callbacks and behaviour flags, filled in through setters.
 * getBeModel packs the title text, ad text, position context, the focusable and modal flags and
 * two cancel flags, together with the content control from a BePopupContentProvider, into a
 * BeAbstractPopup. It also subscribes to that model's result so that getOk turns true once the
 * client answers OK. getOk is only meaningful after getBeModel has been called and while its
 * lifetime was alive.
 */
package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.openapi.client.ClientAppSession;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Processor;
import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.ide.model.uiautomation.BeLabel;
import com.jetbrains.ide.model.uiautomation.DialogResult;
import com.jetbrains.rd.ide.model.BeAbstractPopup;
import com.jetbrains.rd.ide.model.BePopupPositionContext;
import com.jetbrains.rd.util.lifetime.Lifetime;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Icon;
import javax.swing.JComponent;

/** The settings of a popup that a client shows for the backend: collected from the popup's builder and calls, sent as its model. */
public class BePopupSettings {
  private final ClientAppSession mySession;
  /**
   * A copy-on-write list lets callers add or remove listeners while others iterate it without a
   * ConcurrentModificationException; getPopupListeners returns this live list, not a copy.
   */
  private final List<JBPopupListener> myPopupListeners = new CopyOnWriteArrayList<>();
  /**
   * Created up front and final, so getTitleIcon never returns null; icons change through setIcons
   * on the returned holder.
   */
  private final TitleIcon myTitleIcon = new TitleIcon();
  /**
   * Kept as a control; only a BeLabel title is turned into text by getBeModel.
   */
  private BeControl myTitle;
  private String myAdText;
  private BePopupPositionContext myContext;
  private Component myOwner;
  private JComponent myFooter;
  private Component myLeftToolbarComponent;
  private ActiveComponent myRightToolbarComponent;
  private Processor<? super JBPopup> myPinCallback;
  private Computable<Boolean> myCancelCallback;
  private Dimension mySize;
  private Dimension myMinimumSize;
  private String myDimensionServiceKey;
  private String mySpeedSearchEmptyText;
  private boolean mySpeedSearchAlwaysShown;
  /**
   * requestFocus, cancelKeyEnabled, cancelOnClickOutside and cancelOnWindowDeactivation start
   * true; the other boolean flags start false.
   */
  private boolean myRequestFocus = true;
  private boolean myFocusable;
  private boolean myModal;
  private boolean myResizable;
  private boolean myMovable;
  private boolean myUseKeyForXYLocation;
  private boolean myCancelKeyEnabled = true;
  private boolean myCancelOnClickOutside = true;
  private boolean myCancelOnOtherWindowOpen;
  private boolean myCancelOnWindowDeactivation = true;
  /**
   * Starts false and is set only by the result subscription in getBeModel; nothing here resets it
   * to false.
   */
  private boolean myOk;

  public BePopupSettings(ClientAppSession session) {
    mySession = session;
  }

  public ClientAppSession getSession() { return mySession; }

  public List<JBPopupListener> getPopupListeners() { return myPopupListeners; }

  /** The title as the client shows it; null for none. */
  public BeControl getTitle() { return myTitle; }

  /**
   * A null title clears the field instead of making an empty label, so getTitle and getBeModel
   * both report no title.
   */
  public void setTitle(String title) { myTitle = title == null ? null : new BeLabel(title); }

  public TitleIcon getTitleIcon() { return myTitleIcon; }

  public void setAdText(String adText) { myAdText = adText; }

  public BePopupPositionContext getContext() { return myContext; }

  public void setContext(BePopupPositionContext context) { myContext = context; }

  public void setOwner(Component owner) { myOwner = owner; }

  public Component getOwner() { return myOwner; }

  public void setFooter(JComponent footer) { myFooter = footer; }

  public void setLeftToolbarComponent(Component component) { myLeftToolbarComponent = component; }

  public void setRightToolbarComponent(ActiveComponent component) { myRightToolbarComponent = component; }

  public void setPinCallback(Processor<? super JBPopup> callback) { myPinCallback = callback; }

  public void setCancelCallback(Computable<Boolean> callback) { myCancelCallback = callback; }

  public Dimension getSize() { return mySize; }

  public void setSize(Dimension size) { mySize = size; }

  public void setMinimumSize(Dimension size) { myMinimumSize = size; }

  public void setDimensionServiceKey(String key) { myDimensionServiceKey = key; }

  public void setSpeedSearchEmptyText(String text) { mySpeedSearchEmptyText = text; }

  public void setSpeedSearchAlwaysShown(boolean shown) { mySpeedSearchAlwaysShown = shown; }

  public void setRequestFocus(boolean requestFocus) { myRequestFocus = requestFocus; }

  public boolean getFocusable() { return myFocusable; }

  public void setFocusable(boolean focusable) { myFocusable = focusable; }

  public boolean isModal() { return myModal; }

  public void setModal(boolean modal) { myModal = modal; }

  public void setResizable(boolean resizable) { myResizable = resizable; }

  public void setMovable(boolean movable) { myMovable = movable; }

  public void setUseKeyForXYLocation(boolean use) { myUseKeyForXYLocation = use; }

  public void setCancelKeyEnabled(boolean enabled) { myCancelKeyEnabled = enabled; }

  public boolean getCancelOnClickOutside() { return myCancelOnClickOutside; }

  public void setCancelOnClickOutside(boolean cancel) { myCancelOnClickOutside = cancel; }

  public boolean getCancelOnOtherWindowOpen() { return myCancelOnOtherWindowOpen; }

  public void setCancelOnOtherWindowOpen(boolean cancel) { myCancelOnOtherWindowOpen = cancel; }

  public void setCancelOnWindowDeactivation(boolean cancel) { myCancelOnWindowDeactivation = cancel; }

  /** Whether the client closed the popup with OK. */
  public boolean getOk() { return myOk; }

  /** The popup's model for the client, with the content [provider] gives; it follows the client's result while [lifetime] is alive. */
  public BeAbstractPopup getBeModel(Lifetime lifetime, AbstractPopup popup, BePopupContentProvider provider) {
    // Any title that is not a BeLabel, or null, yields a null title string; for example, after
    // setTitle("Go to") the label's text property holds "Go to" and that string goes into the
    // model.
    String title = myTitle instanceof BeLabel label ? label.getText().getValue() : null;
    // The content control is built first, with this object passed in so the provider can read the
    // session, and with the same lifetime, so its tracking ends together with the result
    // subscription below.
    BeAbstractPopup model = new BeAbstractPopup(provider.createContentModel(this, lifetime), title, myAdText, myContext, myFocusable, myModal,
                                                myCancelOnClickOutside, myCancelOnOtherWindowOpen);
    // Only an OK result changes myOk; any other result leaves it alone, so a later non-OK result
    // does not undo an earlier OK.
    model.getResult().advise(lifetime, result -> {
      if (result == DialogResult.OK) myOk = true;
      // The callback implements a Kotlin function type, so from Java it has to return
      // Unit.INSTANCE.
      return kotlin.Unit.INSTANCE;
    });
    return model;
  }

  /** The title's icon in the active and the inactive popup. */
  public static class TitleIcon {
    /**
     * Both icons are null until setIcons is called.
     */
    private Icon myRegular;
    private Icon myInactive;

    public Icon getRegular() { return myRegular; }

    public Icon getInactive() { return myInactive; }

    /**
     * Sets both icons together; passing null for one clears it.
     */
    public void setIcons(Icon regular, Icon inactive) {
      myRegular = regular;
      myInactive = inactive;
    }
  }
}
