/*
 * Mirrors a local AWT window onto a remote panel model. Position, size, visibility, graphics
 * configuration and input events arriving from the model are applied to the window, and the
 * window's own location, size and visibility are written back to the model. A shared reenterLock
 * flag stops a change applied from one side from echoing straight back through the other. Painting
 * reaches the client only after bindTo attaches a graphics adapter tied to a lifetime that is the
 * intersection of this adapter's lifetime and the connection's. Layout brackets suppress repaints
 * and defer queued actions until notifyLayoutFinish.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.UnattendedHostEventHelper
import com.jetbrains.rdserver.lux.util.fromModel
import com.jetbrains.rdserver.lux.util.setUnderDirectTransfer

import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.function.Consumer

import javax.swing.RootPaneContainer
import javax.swing.SwingUtilities

import sun.awt.AWTAccessor

/**
 * Constructing an instance already registers it with LuxHostService and subscribes to the model,
 * so the model and window must be fully usable when the subclass calls this constructor.
 */
abstract class LuxComponentAdapter protected constructor(
  outerLifetime: Lifetime,
  protected val model: LxPanel,
  val window: Window,
) {
  protected val logger: Logger = logger<LuxComponentAdapter>()
  /**
   * At trace level this logger records a fresh Throwable, so the call stack behind each bind,
   * move, resize, visibility or graphics configuration change is logged.
   */
  protected val paranoidLogger: Logger = Logger.getInstance(
    decryptString(-1385278830 + -(-3794).toChar().code, -1385409900 - -(-12594).toChar().code, 126816114002824L.toInt()) +
    LuxComponentAdapter::class.java.name)

  /**
   * True between notifyLayoutStarts and notifyLayoutFinish; while set, repaint does nothing and
   * runOrQueueAfterLayout queues its action.
   */
  private var isInLayout = false
  private val afterLayoutActions = mutableListOf<() -> Unit>()

  /**
   * Set while one direction of the sync is writing, so a listener fired by that write returns
   * early instead of writing the value back; it is a plain flag, not a thread lock.
   */
  private var reenterLock = false

  /**
   * Ending this lifetime, directly or through outerLifetime, ends every model subscription made in
   * init and runs dispose.
   */
  val lifetime = outerLifetime.createNested()
  val disposable = lifetime.createNestedDisposable()

  /**
   * Registered under lifetime, so the registration ends with this adapter; the id also appears in
   * toString.
   */
  val luxId: Int = LuxHostService.getInstance().register(lifetime, this)

  /**
   * Holds the binding lifetime created in bindTo; the termination half of that bracket sets it
   * back to null.
   */
  private var bindingLifetime: LifetimeDefinition? = null
  /**
   * Its presence is what isBound reports; it is assigned and cleared only inside the bracket in
   * bindTo.
   */
  private var graphicsAdapter: LuxGraphicsAdapter? = null

  /**
   * The last dispatched MOUSE_PRESSED event, passed along with later drag events so the dispatcher
   * can relate a drag to its press; nothing resets it.
   */
  private var lastMousePressedEvent: MouseEvent? = null

  init {
    if (logger.isTraceEnabled) logger.trace(
      decryptString(-1385278830 + -(-3796).toChar().code, 1385409900 - (-11312).toChar().code, 126816114002824L.toInt()) + this)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    // Any termination of the lifetime routes through dispose, which also restores focus.
    lifetime.onTermination { dispose() }

    model.position.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(
        decryptString(1860538650 - 795, -1860538650 - 3596, 118358274320187L.toInt()) + it +
        decryptString(1860538650 - 855, -1860538650 - -469, 118358274320187L.toInt()) + model.location)

      // Model coordinates are converted to an AWT Point before being applied to the window.
      receivePosition(it.fromLxInt())
    }

    model.size.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(
        decryptString(-2111144490 - 10766, 2111144490 + 20645, 27253751314702L.toInt()) + it +
        decryptString(-2111144490 - 10720, 2111144490 + 11364, 27253751314702L.toInt()) + model.location)

      receiveSize(it.width, it.height)
    }

    model.events.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(
        decryptString(1631035080 + 29164, -1631035080 + -(-17741).toChar().code, 119547750791795L.toInt()) + it +
        decryptString(1631035080 + 29123, -1631035080 - 29509, 119547750791795L.toInt()) + model.location)

      receiveEvent(it)
    }

    model.visible.advise(lifetime) {
      if (logger.isTraceEnabled) logger.trace(
        decryptString(-1609277460 - -(-4616).toChar().code, -1609277460 - -(-12007).toChar().code, 24170466731836L.toInt()) + it +
        decryptString(-1609277460 - -(-4648).toChar().code, 1609277460 - (-4264).toChar().code, 24170466731836L.toInt()) +
        model.location)

      receiveVisibilityChange(it)
    }

    // setGraphicsConfiguration ignores this value while unbound or when it is not a
    // LuxGraphicsConfiguration.
    model.graphicsConfiguration.advise(lifetime) {
      this.setGraphicsConfiguration(it.fromModel())
    }

    // The client can ask for a full repaint; repaint itself skips the request during layout or
    // while unbound.
    model.requestRepaint.set {
      if (logger.isTraceEnabled) logger.trace(
        decryptString(139458480 + (-6294).toChar().code, 139458480 + (-2686).toChar().code, 106309170034115L.toInt()))

      this.repaint()
    }

    // Registered last, after all model subscriptions, under the same lifetime.
    trackInputLocation()
  }

  /**
   * Windows that are not RootPaneContainer have no content pane, so the window itself is measured
   * and sized instead.
   */
  protected fun getContentPane(): Container = (window as? RootPaneContainer)?.contentPane ?: window

  /**
   * Null while unbound, because the session is reached only through the graphics adapter's
   * connection.
   */
  fun getSession(): ClientAppSession? = graphicsAdapter?.connection?.session

  val isBound: Boolean get() = graphicsAdapter != null

  /**
   * Applies the remote visibility under the lock; if setVisible runs meanwhile it still changes
   * the window but skips writing model.visible, so the received value is not echoed back.
   */
  private fun receiveVisibilityChange(visible: Boolean) {
    if (reenterLock) return
    reenterLock = true
    try {
      window.isVisible = visible
      if (visible && isBound) {
        window.repaint()
      }
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * The base version runs the action and reports false; an override returning true marks a typed
   * key event as unhandled, and receiveEvent then forwards it to the client through
   * unprocessedKeyEvents.
   */
  protected open fun runWithKeyEventCatching(action: () -> Unit): Boolean {
    action()
    return false
  }

  /**
   * Events that arrive while unbound have no session to dispatch under, so they are logged as
   * errors and dropped.
   */
  private fun receiveEvent(event: LxEvent) {
    val session = getSession()

    if (session == null) {
      logger.error(decryptString(743297970 + 5116, 743297970 - 4627, 1740205051214L.toInt()) + event +
                   decryptString(743297970 + 5117, 743297970 + 10356, 1740205051214L.toInt()) + this)

      return
    }

    val caughtTypedKeyEvent = runWithKeyEventCatching {
      val isMouseDragged = event is LxMouseEvent && event.type == LxMouseEventType.Dragged

      // Only Dragged mouse events carry the remembered press; every other event passes null.
      val pressedEventIfDragged = if (isMouseDragged) lastMousePressedEvent else null

      // Dispatching under the session's client id lets code run during dispatch see which client
      // produced the input.
      val eventIfConverted = ClientId.withClientId(session.clientId) {
        UnattendedHostEventHelper.convertAndDispatchLxEvent(session, event, window, pressedEventIfDragged)
      }

      // Only a converted press is remembered; if conversion returns null the previous press stays.
      if (eventIfConverted?.id == MouseEvent.MOUSE_PRESSED) {
        lastMousePressedEvent = eventIfConverted as MouseEvent
      }
    }

    if (caughtTypedKeyEvent && event is LxKeyEvent) {
      model.unprocessedKeyEvents.fire(event)
    }
  }

  /**
   * A showing window already at the target point is left alone. A hidden window gets the new
   * location but no COMPONENT_MOVED event and no repaint, since nothing on screen changed.
   */
  private fun receivePosition(position: Point) {
    if (window.isShowing && window.location == position) return

    if (reenterLock) return
    reenterLock = true
    try {
      window.location = position
      if (!window.isShowing) return
      // The move event is dispatched explicitly so component listeners learn of a location set
      // programmatically.
      IdeEventQueue.getInstance().dispatchEvent(ComponentEvent(window, ComponentEvent.COMPONENT_MOVED))
      window.repaint()
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Zero or negative dimensions are ignored. The comparison uses the content pane size, not the
   * window size: a model size of 800x600 with a content pane already 800x600 changes nothing,
   * while 1024x600 resizes both.
   */
  protected open fun receiveSize(width: Int, height: Int) {
    if (width <= 0 || height <= 0) return

    val size = Dimension(width, height)

    if (getContentPane().size == size) return

    if (reenterLock) return
    reenterLock = true
    try {
      // Preferred sizes are set too, so a later layout or pack keeps the size the client chose.
      getContentPane().preferredSize = size
      window.preferredSize = size

      window.size = size
      window.validate()
      window.repaint()
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Hidden windows are skipped. The local variable model shadows the field, so this.model is the
   * panel and model is the converted point.
   */
  fun sendPositionToClientIfNeeded() {
    if (reenterLock) return
    reenterLock = true
    try {
      if (!window.isShowing) return

      val currentLocation = window.location
      val model = currentLocation.toLx()

      if (logger.isTraceEnabled) {
        logger.trace(
          decryptString(-537387000 + -(-5011).toChar().code, 537387000 + (-18281).toChar().code, 61838401673592L.toInt()) +
          this.model.position.valueOrNull +
          decryptString(-537387000 + -(-5012).toChar().code, -537387000 + -(-1339).toChar().code, 61838401673592L.toInt()) +
          model +
          decryptString(-537387000 + -(-5013).toChar().code, 537387000 + (-18579).toChar().code, 61838401673592L.toInt()) +
          this.model.location)
      }

      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

      // Written under the lock, so the position advise in init calls receivePosition, which
      // returns early instead of moving the window again.
      this.model.position.set(model)
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Compares against model.size but writes model.preferredSize, so the client decides the final
   * size. With model.size unset any size is sent; with model.size 800x600 and a 1024x600 content
   * pane, the window is revalidated if showing and 1024x600 is sent. A non-null initialSize takes
   * the place of the content pane size.
   */
  open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
    if (reenterLock) return
    reenterLock = true
    try {
      val lxSize = model.size.valueOrNull
      val size = initialSize ?: getContentPane().size

      val isSizeChanged = lxSize == null || lxSize.width != size.width || lxSize.height != size.height

      if (!isSizeChanged) return

      if (window.isShowing)
        window.revalidate()

      if (logger.isTraceEnabled) {
        logger.trace(
          decryptString(-413394780 - -(-3939).toChar().code, 413263710 + (-16473).toChar().code, 19052061598631L.toInt()) +
          model.preferredSize.valueOrNull +
          decryptString(-413394780 - -(-3940).toChar().code, 413263710 + (-9995).toChar().code, 19052061598631L.toInt()) +
          size.toLx() +
          decryptString(-413394780 - -(-3909).toChar().code, 413394780 - (-3275).toChar().code, 19052061598631L.toInt()) +
          model.location)
      }

      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

      model.preferredSize.set(size.toLx())
    }
    finally {
      reenterLock = false

    }
  }

  /**
   * A second bind while already bound only logs a warning.
   */
  fun bindTo(connection: LuxHostConnection) {
    if (logger.isTraceEnabled) logger.trace(
      decryptString(160560750 - (-16678).toChar().code, -160560750 - -(-16179).toChar().code, 100708553661806L.toInt()) +
      this +
      decryptString(160560750 - (-16679).toChar().code, 160560750 - (-18505).toChar().code, 100708553661806L.toInt()) +
      connection)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    if (isBound) {
      logger.warn(
        decryptString(160560750 - (-16676).toChar().code, 160560750 - (-10167).toChar().code, 100708553661806L.toInt()))
      return
    }

    // The current geometry is pushed first so the client places the panel before the first frame
    // arrives.
    if (window.isShowing) {
      // update our size-location on the client side
      sendPositionToClientIfNeeded()
      sendSizeToClientIfNeeded(window.size)
    }

    // The binding ends as soon as either this adapter's lifetime or the connection's lifetime
    // ends.
    val componentLifetime = LifetimeDefinition(lifetime.intersect(connection.lifetime))

    // the graphics adapter lives only while the binding lifetime is alive
    componentLifetime.bracketIfAlive({
      graphicsAdapter = connection.bindAdapter(componentLifetime, this, model)
      setUnderDirectTransfer(window, true)

      LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(componentLifetime, this)
    }, {
      // Undoes the binding steps and clears both fields, so isBound turns false and painting
      // stops.
      setUnderDirectTransfer(window, false)
      graphicsAdapter?.dispose()
      graphicsAdapter = null
      bindingLifetime = null
    })
    bindingLifetime = componentLifetime

    // Runs after the bracket because setGraphicsConfiguration does nothing until graphicsAdapter
    // is set.
    guessInitialGraphicsConfiguration()
    repaint()
  }

  /**
   * Terminating the binding lifetime runs the termination half of the bracket in bindTo; unbinding
   * when not bound only warns.
   */
  fun unbind() {
    if (logger.isTraceEnabled) logger.trace(
      decryptString(-429647460 - 11381, -429647460 - 30297, 27216778086362L.toInt()) + this)

    if (!isBound) {
      logger.warn(decryptString(-429647460 - 11384, -429647460 - 27077, 27216778086362L.toInt()))
      return
    }

    bindingLifetime?.terminate()
  }

  /**
   * While unbound, callers still get a usable image: a 1x1 buffer matching the window's
   * configuration.
   */
  fun getImageProxy(): Image = graphicsAdapter?.backBuffer ?: createMockBuffer()

  fun getGraphicsConfiguration() = window.graphicsConfiguration

  fun getColorModel(): ColorModel = window.graphicsConfiguration.colorModel

  /**
   * Unbound callers draw into a throwaway 1x1 buffer, so those drawing calls never reach the
   * client.
   */
  fun getGraphics(): Graphics2D = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()

  /**
   * Returns null while unbound.
   */
  fun getFontMetrics(font: Font): FontMetrics? = graphicsAdapter?.getFontMetrics(font)

  /**
   * The colour, background and font setters below are dropped while unbound.
   */
  fun setForeground(c: Color) {
    graphicsAdapter?.color = c
  }

  fun setBackground(c: Color) {
    graphicsAdapter?.setBackground(c)
  }

  fun setFont(f: Font) {
    graphicsAdapter?.font = f
  }

  /**
   * Terminating first ends the binding and all subscriptions before focus is moved away from the
   * window.
   */
  fun dispose() {
    if (logger.isTraceEnabled) logger.trace(
      decryptString(1234548330 + 21166, 1234548330 + 23342, 35915751105514L.toInt()) + this)

    lifetime.terminate()

    restoreFocus()
  }

  /**
   * Focus is reset only when this window, or a component whose path to the root passes through it,
   * owns focus; otherwise the user's focus elsewhere is left untouched.
   */
  private fun restoreFocus() {
    val focusManager = IdeFocusManager.getGlobalInstance()

    if (!window.isFocusOwner) {
      val focusedComponent = focusManager.focusOwner ?: return

      val ourWindowFocused = pathToRoot(focusedComponent).any { it == window }

      if (!ourWindowFocused) return
    }

    focusManager.requestDefaultFocus(false)
  }

  /**
   * The window bounds are reused with their location replaced by getLocationOnScreen, which
   * returns window.location, to pick the screen configuration holding the window.
   */
  private fun guessInitialGraphicsConfiguration() {
    setGraphicsConfiguration(IdeGraphicsEnvironment.getInstance().findGraphicsConfigurationFor((window.bounds).apply {
      location = getLocationOnScreen()
    }))
  }

  /**
   * Each check returns early when unbound, when gc is null or not a LuxGraphicsConfiguration, or
   * when the window already uses it. Every path returns false, including the one that applies the
   * change.
   */
  fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
    val graphicsAdapter = graphicsAdapter ?: return false

    if (gc == null) return false

    if (gc !is LuxGraphicsConfiguration) return false

    if (gc == window.graphicsConfiguration) return false

    if (logger.isTraceEnabled) logger.trace(
      decryptString(-210760560 - -(-4424).toChar().code, 210760560 - (-15837).toChar().code, 116629626212796L.toInt()) +
      this +
      decryptString(-210760560 - -(-4423).toChar().code, 210760560 - (-29477).toChar().code, 116629626212796L.toInt()) +
      gc)
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    // The window's graphics configuration is replaced through AWTAccessor, and the adapter gets
    // the same configuration for its drawing.
    AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)
    graphicsAdapter.graphicsConfiguration = gc

    if (window.isVisible) {
      window.repaint()
    }
    repaint()
    return false
  }

  /**
   * Showing an unbound adapter first asks LuxHostService to bind it. The call returns early only
   * when the window and the model both already hold the target value, with an unset model counting
   * as false.
   */
  fun setVisible(visible: Boolean) {
    if (visible && !isBound) {
      LuxHostService.getInstance().bindIfPossible(this)
    }

    if (window.isVisible == visible && visible == model.visible.valueOrDefault(false)) return

    if (logger.isTraceEnabled) logger.trace(
      decryptString(1506911790 - (-6253).toChar().code, -1506780720 + -(-5812).toChar().code, 62523345769581L.toInt()) +
      model.visible.valueOrNull +
      decryptString(1506911790 - (-6236).toChar().code, -1506780720 + -(-7625).toChar().code, 62523345769581L.toInt()) +
      visible +
      decryptString(1506911790 - (-6247).toChar().code, -1506911790 - -(-5605).toChar().code, 62523345769581L.toInt()) +
      model.location)

    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

    window.isVisible = visible
    // Inside the lock, the change comes from the model, so it is not written back.
    if (!reenterLock) {
      reenterLock = true
      try {
        model.visible.set(visible)
      }
      finally {
        reenterLock = false
      }
    }

    if (visible)
      repaint()
  }

  /**
   * Returns true at once if the child already owns focus; otherwise the peer delivers focus within
   * this window and its result is returned.
   */
  fun requestFocus(
    lightweightChild: Component,
    temporary: Boolean,
    focusedWindowChangeAllowed: Boolean,
    time: Long,
    cause: FocusEvent.Cause,
  ): Boolean {
    val focusOwner =
      KeyboardFocusManager.getCurrentKeyboardFocusManager()
        .focusOwner

    if (focusOwner == lightweightChild) {
      return true
    }

    return IdeKeyboardFocusManagerPeer.deliverFocus(focusOwner, lightweightChild, window,
                                                    temporary, focusedWindowChangeAllowed,
                                                    time, cause)
  }

  fun flush() {
    graphicsAdapter?.flush()
  }

  /**
   * Paints the whole window into a new graphics context from the adapter and flushes it to the
   * client; nothing happens during layout or while unbound.
   */
  fun repaint() {
    if (isInLayout) return

    if (!isBound) return

    paint(graphicsAdapter?.createGraphics())
    graphicsAdapter?.flush()
  }

  /**
   * Sends the cursor of the component under the mouse, falling back to the default cursor when
   * there is none.
   */
  fun updateCursor() {
    model.cursor.set((IdeMouseInfoPeer.componentUnderCursor?.cursor ?: Cursor.getDefaultCursor()).toLx())
  }

  fun paint(g: Graphics?) {
    window.paint(g)
  }

  fun print(g: Graphics?) {
    window.print(g)
  }

  fun getLocationOnScreen() = window.location

  /**
   * Reports the current window size as the minimum.
   */
  fun getMinimumSize() = window.size

  fun notifyLayoutStarts() {
    isInLayout = true
  }

  /**
   * The flag is cleared before the queued actions run, so anything they call to
   * runOrQueueAfterLayout runs at once and their repaints are not suppressed.
   */
  fun notifyLayoutFinish() {
    isInLayout = false
    afterLayoutActions.forEach {
      it()
    }
    afterLayoutActions.clear()

    if (window.isVisible)
      window.repaint()
  }

  /**
   * Outside layout the action runs synchronously on the caller's thread.
   */
  fun runOrQueueAfterLayout(runnable: () -> Unit) {
    if (isInLayout)
      afterLayoutActions.add(runnable)
    else
      runnable()
  }

  /**
   * Ids come from a counter shared by all adapters, so they do not repeat across instances; the
   * entry is registered in the model under the given lifetime.
   */
  fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
    val localComponentId = LxLocalComponentId(localComponentCounter++)

    model.localComponents.addUnique(lifetime, localComponentId, localComponentModel)

    if (logger.isTraceEnabled) {
      logger.trace(
        decryptString(166852110 + (-16535).toChar().code, 166852110 + (-12253).toChar().code, 93493014994875L.toInt()) +
        localComponentModel.javaClass.name +
        decryptString(166852110 + (-16536).toChar().code, 166852110 + (-2218).toChar().code, 93493014994875L.toInt()) +
        localComponentId +
        decryptString(166852110 + (-16576).toChar().code, -166852110 + -(-7840).toChar().code, 93493014994875L.toInt()) +
        this)
    }

    return localComponentId
  }

  /**
   * The consumer ignores every component, so this only registers the focus listener for the
   * adapter's lifetime and removes it when that lifetime ends.
   */
  private fun trackInputLocation() {
    trackFocusedComponentInWindow(window, lifetime, object : Consumer<Component?> {
      override fun accept(component: Component?) {
      }
    })
  }

  /**
   * Any property change on the keyboard focus manager triggers a check; focus owners outside the
   * window are ignored. When the lifetime ends, the listener is removed and the consumer receives
   * null.
   */
  private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
    val kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager()

    // reports focus owners that lie inside the given window
    val kfmListener = object : PropertyChangeListener {
      override fun propertyChange(evt: PropertyChangeEvent) {
        val focusOwner = kfm.focusOwner
        if (focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, window)) {
          listener.accept(focusOwner)
        }
      }
    }

    lifetime.bracketIfAlive({
      kfm.addPropertyChangeListener(kfmListener)
    }, {
      kfm.removePropertyChangeListener(kfmListener)
      listener.accept(null)
    })
  }

  companion object {
    /**
     * Shared by every adapter instance; see addLocalComponent.
     */
    private var localComponentCounter: Int = 0

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Builds the 51-entry table that decryptString reads. The data is read as chunks, each
     * preceded by a character giving the length of the next one. Every character is xored with
     * xorKey combined with one of seven masks chosen by its position. After the first pass, a
     * second pass runs with its own starting length and key; the cache of results starts empty.
     */
    init {
      val strings = arrayOfNulls<String>(51)
      var count = 0
      var data = ""
      var chunkLength = 13
      var xorKey = 17
      var position = -1
      var lastPart = false
      // the data holds length-prefixed chunks, each masked with a rolling xor
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 60; 1 -> 11; 2 -> 1; 3 -> 59; 4 -> 6; 5 -> 70; else -> 90
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        chunkLength = 15
        xorKey = 1
        position = -1
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(51)
    }

    /**
     * Picks a table entry from the xor of indexKey, seed and a constant, limited to 16 bits, and
     * decodes it once, caching the interned result. A shift chosen by the first character's low
     * byte is subtracted from the low and high bytes of key xor seed, giving separate keys for
     * even and odd positions. Each decoded character is folded into its key after a 3-bit
     * rotation.
     */
    private fun decryptString(indexKey: Int, key: Int, seed: Int): String {
      val index = (indexKey xor seed xor 0x2ae8) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 147; 1 -> 3; 2 -> 95; 3 -> 210; 4 -> 139; 5 -> 169; 6 -> 166; 7 -> 12; 8 -> 49; 9 -> 219
          10 -> 158; 11 -> 224; 12 -> 185; 13 -> 163; 14 -> 117; 15 -> 114; 16 -> 187; 17 -> 73; 18 -> 173; 19 -> 113
          20 -> 120; 21 -> 155; 22 -> 131; 23 -> 96; 24 -> 90; 25 -> 150; 26 -> 19; 27 -> 76; 28 -> 6; 29 -> 107
          30 -> 18; 31 -> 20; 32 -> 144; 33 -> 33; 34 -> 136; 35 -> 249; 36 -> 164; 37 -> 65; 38 -> 8; 39 -> 50
          40 -> 15; 41 -> 198; 42 -> 209; 43 -> 36; 44 -> 221; 45 -> 242; 46 -> 80; 47 -> 174; 48 -> 195; 49 -> 26
          50 -> 157; 51 -> 16; 52 -> 206; 53 -> 226; 54 -> 214; 55 -> 201; 56 -> 183; 57 -> 104; 58 -> 218; 59 -> 203
          60 -> 238; 61 -> 168; 62 -> 170; 63 -> 62; 64 -> 17; 65 -> 1; 66 -> 4; 67 -> 70; 68 -> 74; 69 -> 29
          70 -> 0; 71 -> 82; 72 -> 60; 73 -> 175; 74 -> 161; 75 -> 220; 76 -> 71; 77 -> 254; 78 -> 61; 79 -> 79
          80 -> 42; 81 -> 124; 82 -> 247; 83 -> 250; 84 -> 91; 85 -> 32; 86 -> 186; 87 -> 160; 88 -> 236; 89 -> 78
          90 -> 28; 91 -> 193; 92 -> 205; 93 -> 10; 94 -> 132; 95 -> 133; 96 -> 109; 97 -> 93; 98 -> 81; 99 -> 98
          100 -> 100; 101 -> 40; 102 -> 207; 103 -> 159; 104 -> 39; 105 -> 152; 106 -> 149; 107 -> 140; 108 -> 252; 109 -> 243
          110 -> 46; 111 -> 47; 112 -> 237; 113 -> 235; 114 -> 38; 115 -> 145; 116 -> 57; 117 -> 177; 118 -> 67; 119 -> 7
          120 -> 229; 121 -> 53; 122 -> 44; 123 -> 128; 124 -> 112; 125 -> 123; 126 -> 56; 127 -> 99; 128 -> 83; 129 -> 241
          130 -> 251; 131 -> 111; 132 -> 208; 133 -> 14; 134 -> 181; 135 -> 200; 136 -> 105; 137 -> 239; 138 -> 244; 139 -> 248
          140 -> 234; 141 -> 94; 142 -> 21; 143 -> 180; 144 -> 127; 145 -> 137; 146 -> 41; 147 -> 103; 148 -> 196; 149 -> 110
          150 -> 102; 151 -> 179; 152 -> 25; 153 -> 225; 154 -> 197; 155 -> 45; 156 -> 9; 157 -> 35; 158 -> 2; 159 -> 129
          160 -> 89; 161 -> 176; 162 -> 24; 163 -> 194; 164 -> 85; 165 -> 212; 166 -> 156; 167 -> 245; 168 -> 30; 169 -> 223
          170 -> 178; 171 -> 121; 172 -> 143; 173 -> 192; 174 -> 69; 175 -> 126; 176 -> 116; 177 -> 55; 178 -> 101; 179 -> 23
          180 -> 184; 181 -> 146; 182 -> 108; 183 -> 48; 184 -> 27; 185 -> 190; 186 -> 106; 187 -> 232; 188 -> 138; 189 -> 54
          190 -> 125; 191 -> 63; 192 -> 162; 193 -> 171; 194 -> 213; 195 -> 75; 196 -> 13; 197 -> 51; 198 -> 119; 199 -> 153
          200 -> 154; 201 -> 68; 202 -> 86; 203 -> 240; 204 -> 199; 205 -> 87; 206 -> 84; 207 -> 115; 208 -> 134; 209 -> 31
          210 -> 97; 211 -> 172; 212 -> 165; 213 -> 141; 214 -> 122; 215 -> 215; 216 -> 135; 217 -> 191; 218 -> 59; 219 -> 92
          220 -> 34; 221 -> 52; 222 -> 43; 223 -> 167; 224 -> 77; 225 -> 246; 226 -> 64; 227 -> 253; 228 -> 11; 229 -> 233
          230 -> 148; 231 -> 231; 232 -> 228; 233 -> 189; 234 -> 182; 235 -> 202; 236 -> 22; 237 -> 130; 238 -> 5; 239 -> 151
          240 -> 37; 241 -> 188; 242 -> 142; 243 -> 222; 244 -> 230; 245 -> 227; 246 -> 217; 247 -> 88; 248 -> 216; 249 -> 58
          250 -> 255; 251 -> 72; 252 -> 66; 253 -> 118; 254 -> 211
          else -> 204
        }
        val mixedKey = key xor seed
        var evenKey = (mixedKey and 0xff) - shift
        // Wraps into 0..255; for example, a difference of -10 becomes 246.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Both report 0 or do nothing while unbound.
   */
  fun drawOperationsCollected() = graphicsAdapter?.drawOperationsCollected() ?: 0
  fun clearDrawOperations() = graphicsAdapter?.clear()

  /**
   * The 1x1 RGB image matches the window's current graphics configuration.
   */
  private fun createMockBuffer(): BufferedImage =
    ImageUtil.createImage(getGraphicsConfiguration(), 1, 1, BufferedImage.TYPE_INT_RGB)

  /**
   * The prefix depends on isBound, and the result joins the adapter's class name, that prefix,
   * luxId and the window's class name.
   */
  override fun toString(): String {
    val prefix = if (isBound)
      decryptString(498197070 - (-19432).toChar().code, -498197070 - -(-18707).toChar().code, 108100530013433L.toInt())
    else
      decryptString(498197070 - (-19435).toChar().code, 498197070 - (-17310).toChar().code, 108100530013433L.toInt())
    val ownerType = javaClass.simpleName
    val windowType = window.javaClass.simpleName

    return ownerType + prefix +
           decryptString(498197070 - (-19434).toChar().code, -498197070 - -(-9475).toChar().code, 108100530013433L.toInt()) +
           luxId +
           decryptString(498197070 - (-19437).toChar().code, 498197070 - (-13554).toChar().code, 108100530013433L.toInt()) +
           windowType
  }
}
