/*
 * Implements a per-client tool window on the backend server. Visibility, anchor, split mode, close
 * permission and stripe title are read from a BeToolWindow model. Show, hide, activate, remove and
 * the active check are forwarded to the BackendServerToolWindowManager under the session's
 * ClientId. The optional factory runs lazily: init() sets availability, initializes the factory
 * and launches its manage coroutine, and the first getContentManager call creates the content.
 * Many setters are no-ops, and runnables given to show, hide and setAvailable are queued with
 * invokeLater rather than run inline.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent
import kotlinx.coroutines.launch

/**
 * Each instance belongs to one ClientProjectSession, and its factory calls run inside
 * ClientId.withClientId for that session. A null factory means init and content creation only flip
 * their guard flags.
 */
class BackendToolWindow(
  private val _id: String,
  val session: ClientProjectSession,
  private val _model: BeToolWindow,
  private val toolWindowFactory: ToolWindowFactory?,
  private val lifetime: Lifetime,
) : ToolWindowEx {
  /**
   * Root disposable for this window; the content manager is registered under it, and disposing it
   * also cancels the factory's manage coroutine.
   */
  private val _disposable: Disposable = Disposer.newDisposable()
  private val _contentManager = BackendContentManager(this)
  private val _decorator = BackendToolwindowHeaderDecorator(this)

  /**
   * Local flag only; changing it to false also hides the window through the manager.
   */
  private var _available: Boolean = true

  private var _icon: Icon? = null

  private var _iconModel: IconModel? = null

  private var _initialized = false

  /**
   * Stays false until the first getContentManager call, so getContentManagerIfCreated returns null
   * before then.
   */
  private var _contentCreated = false

  private var additionalGearActions: ActionGroup? = null

  internal var titleActions: List<AnAction>? = null

  /**
   * _contentManager is declared above this block, so it is already set when component reads its
   * component here; moving the block above that declaration would read an unset field.
   */
  init {
    Disposer.register(_disposable, _contentManager)
    _decorator.add(component)
  }

  internal val westActionGroup = DefaultActionGroup()

  override fun getProject(): Project = session.project

  /**
   * Looked up on every access, and the cast throws if the project's manager is not the backend
   * implementation.
   */
  private val toolWindowManager: BackendServerToolWindowManager
    get() = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

  override fun getId(): String = _id

  override fun getDisposable(): Disposable = _disposable

  override fun isDisposed(): Boolean = Disposer.isDisposed(_disposable)

  override fun isAvailable(): Boolean = _available

  override fun setAvailable(value: Boolean) {
    setAvailable(value, null)
  }

  /**
   * Idempotent: the flag is set before the factory null check, so later calls return at once
   * whether or not a factory exists.
   */
  internal fun init() {
    if (_initialized) return
    _initialized = true

    if (toolWindowFactory == null) return

    ClientId.withClientId(session.clientId) {
      setAvailable(toolWindowFactory.shouldBeAvailable(project))
      toolWindowFactory.init(this)

      // withClientId only covers the synchronous block, so the client id is passed as a coroutine
      // context element to reach the launched code.
      lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
        toolWindowFactory.manage(this@BackendToolWindow, toolWindowManager)
      }.cancelOnDispose(disposable)
    }
  }

  /**
   * The flag is set before calling the factory, so a getContentManager call made from
   * createToolWindowContent returns the manager instead of recursing.
   */
  internal fun createContentIfNeeded() {
    if (_contentCreated) return
    _contentCreated = true

    if (toolWindowFactory == null) return

    ClientId.withClientId(session.clientId) {
      toolWindowFactory.createToolWindowContent(project, this)
    }
  }

  override fun isVisible(): Boolean {
    // A model state with no value counts as Hidden, and any other state counts as visible.
    return _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden
  }

  override fun isActive(): Boolean {
    // Short-circuits, so the manager is only asked about hidden-or-not windows that are visible.
    return isVisible && ClientId.withClientId(session.clientId) {
      toolWindowManager.isActiveToolWindow(id)
    }
  }

  override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.activateToolWindow(id, runnable, autoFocusContents)
    }
  }

  /**
   * Any use of contentManager, including getTitle and getEmptyText, triggers lazy content
   * creation.
   */
  override fun getContentManager(): ContentManager {
    createContentIfNeeded()
    return _contentManager
  }

  override fun getComponent(): JComponent {
    return _contentManager.component
  }

  /**
   * Does not trigger content creation, unlike getContentManager.
   */
  override fun getContentManagerIfCreated(): ContentManager? = if (!_contentCreated) null else _contentManager
  override fun getDecorator(): InternalDecorator = _decorator
  /**
   * Built fresh on each call from the current icon and gear actions.
   */
  override fun getDecoration(): ToolWindowEx.ToolWindowDecoration = ToolWindowEx.ToolWindowDecoration(_icon, additionalGearActions)
  override fun getEmptyText(): StatusText? {
    // The content manager's component is expected to provide the empty text
    return (contentManager.component as ComponentWithEmptyText).emptyText
  }

  /**
   * Derived from the model's position on each call; setAnchor does not change it.
   */
  override fun getAnchor(): ToolWindowAnchor = _model.position.toIdeaAnchor()

  override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {
    // It's not supported so just do nothing
  }

  override fun canCloseContents(): Boolean = _model.canCloseContents

  override fun isSplitMode(): Boolean = _model.sideTool

  override fun setSplitMode(split: Boolean, runnable: Runnable?) {
    // It's not supported so just do nothing
  }

  override fun show(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.showToolWindow(id)
    }
    // The runnable is queued after the manager request, not after the window is confirmed shown.
    runnable.callLater()
  }

  override fun hide(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.hideToolWindow(id, false)
    }
    runnable.callLater()
  }

  override fun remove() {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.unregisterToolWindow(id)
    }
  }

  override fun isAutoHide(): Boolean {
    return false
  }


  /**
   * @return [ToolWindowType.DOCKED]
   */
  override fun getType(): ToolWindowType = ToolWindowType.DOCKED

  override fun setType(type: ToolWindowType, runnable: Runnable?) {
    // It's not supported so just do nothing
  }

  override fun getInternalType(): ToolWindowType = ToolWindowType.DOCKED

  override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {
    // It's not supported so just do nothing
  }

  override fun setDefaultContentUiType(type: ToolWindowContentUiType) {
    // It's not supported so just do nothing
  }

  override fun getContentUiType(): ToolWindowContentUiType {
    return ToolWindowContentUiType.TABBED
  }

  override fun getIcon(): Icon? {
    return _icon
  }

  /**
   * Setting the same icon keeps the cached model; a different icon clears it so getIconModel
   * converts again.
   */
  override fun setIcon(icon: Icon) {
    if (icon == _icon) return
    _icon = icon
    _iconModel = null
  }

  /**
   * Converts lazily and caches; with no icon set both fields stay null and null is returned.
   */
  fun getIconModel(): IconModel? {
    if (_iconModel == null && _icon != null) {
      _iconModel = _icon?.toModel()
    }
    return _iconModel
  }

  /**
   * Returns the display name of the selected content.
   *
   * @return `null` if no content is selected
   */
  override fun getTitle(): String? {
    // Returns null when no content is selected.
    return contentManager.selectedContent?.displayName
  }

  override fun setTitle(title: String?) {
    // It's not supported so just do nothing
  }

  /**
   * Returns title of tool window's stripe button
   *
   * @return The text on the tool window's stripe button
   * @see getStripeTitleProvider
   */
  override fun getStripeTitle(): String {
    // Reads the model's current text on each call.
    return _model.title.text.value
  }

  /**
   * @return supplier for the text that appears on the tool window's stripe button
   */
  override fun getStripeTitleProvider(): Supplier<String> {
    // The supplier calls getStripeTitle each time it is asked, so it follows later model changes.
    return Supplier { stripeTitle }
  }

  override fun setStripeTitle(title: String) {
    // It's not supported so just do nothing
  }

  override fun setStripeTitleProvider(title: Supplier<String>) {
    // It's not supported so just do nothing
  }

  override fun getReady(requestor: Any): ActionCallback {
    // Always reports readiness as already done.
    return ActionCallback.DONE
  }

  override fun setAvailable(value: Boolean, runnable: Runnable?) {
    // Only a change is acted on: true to false hides the window, false to true just sets the flag
    // without showing it.
    if (_available != value) {
      _available = value
      if (!value) {
        toolWindowManager.hideToolWindow(id, false)
      }
    }
    // The runnable is queued even when the value did not change.
    runnable.callLater()
  }

  override fun installWatcher(contentManager: ContentManager) {
    // Delegates to ContentManagerWatcher with this window and the given manager.
    ContentManagerWatcher.watchContentManager(this, contentManager)
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    _contentManager.addContentManagerListener(listener)
  }

  override fun setAutoHide(value: Boolean) {
    // It's not supported so just do nothing
  }

  override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {
    // It's not supported so just do nothing
  }

  override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {
    // It's not supported so just do nothing
  }

  override fun isShowStripeButton(): Boolean {
    // Follows the stripe button visibility of the corresponding host tool window
    return toolWindowManager.getHostToolWindow(id)?.isShowStripeButton ?: true
  }

  override fun setShowStripeButton(value: Boolean) {
    // It's not supported so just do nothing
  }

  override fun showContentPopup(inputEvent: InputEvent) {
    // It's not supported so just do nothing
  }

  override fun setTitleActions(actions: List<AnAction>) {
    // Kept for other code in this module to read.
    titleActions = actions
  }

  override fun stretchWidth(value: Int) {
    // It's not supported so just do nothing
  }

  override fun stretchHeight(value: Int) {
    // It's not supported so just do nothing
  }

  override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
    this.additionalGearActions = additionalGearActions
  }

  override fun setTabActions(vararg actions: AnAction) {
    // Replaces the previous tab actions instead of appending to them.
    westActionGroup.removeAll()
    westActionGroup.addAll(*actions)
  }

  override fun setTabDoubleClickActions(actions: List<AnAction>) {
    // It's not supported so just do nothing
  }

  /**
   * A null runnable is ignored; otherwise it runs later on the application's event queue.
   */
  private fun Runnable?.callLater() {
    if (this != null) {
      ApplicationManager.getApplication().invokeLater(this)
    }
  }
}
