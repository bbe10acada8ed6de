/*
 * Backs an IDE popup whose content is shown by a remote client from a BeAbstractPopup model rather
 * than drawn locally by Swing, unless a reflection handler is supplied, in which case most calls
 * fall through to the ordinary AbstractPopup behaviour as well. Each show entry point first
 * records one positioning context in the shared settings, then funnels into the internal show,
 * which builds the model, registers it with the session's active popup map and ties its teardown
 * to a nested lifetime. Dispose and the removal of the popup from that map both unwind the same
 * state, so the model, lifetime and listeners stay in step.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.text
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings

import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * The settings object is the single store that every override writes into; getBeModel later reads
 * it, so setters only take effect if called before show.
 */
open class BackendBeAbstractPopup(
    val settings: BePopupSettings,
    var popupContentProvider: BePopupContentProvider,
    private val reflectionHandler: BackendBePopupReflectionHandler? = null
) : AbstractPopup() {

    /**
     * Taken from a shared counter with incrementAndGet, so the first popup gets 1 and each later
     * instance a higher value; it keys the session's activePopups map and is the fallback window
     * lookup id.
     */
    private val popupId = idCounter.incrementAndGet()

    /**
     * Created in show and cleared to null when the client removes the popup, so most readers use a
     * safe call and treat null as "not shown".
     */
    private var popupModel: BeAbstractPopup? = null
    private var isShown: Boolean = false
    /**
     * Local flag paired with the model's bound state in isVisible; set at the end of show and
     * cleared in dispose.
     */
    private var isVisible: Boolean = false
    /**
     * Guards dispose so its teardown runs only once and answers isDisposed when no reflection
     * handler is present.
     */
    private var isDisposed = false
    /**
     * Nested lifetime of the current show; terminating it drops every subscription and stored
     * component registered during show.
     */
    private var showLifetime: LifetimeDefinition? = null

    /**
     * Runs before any override can store into settings, so the content provider gets the first
     * chance to adjust them.
     */
    init {
        popupContentProvider.modifySettings(settings)
    }

    /**
     * True when a reflection handler is given; then overrides also call, or only call, the
     * AbstractPopup implementation.
     */
    private val isOriginalWithReflection get() = reflectionHandler != null

    /**
     * Listeners are kept in both places because show notifies beforeShown from the settings list,
     * not from the superclass list.
     */
    override fun addListener(listener: JBPopupListener) {
        super.addListener(listener)
        settings.popupListeners.add(listener)
    }

    override fun setAdText(s: String, alignment: Int) {
        if (isOriginalWithReflection) {
            super.setAdText(s, alignment)
            return
        }

        settings.setAdText(s)
    }

    /**
     * Without reflection, an empty or missing title yields a bare CaptionPanel; otherwise a
     * TitlePanel built from the regular and inactive title icons shows the title text.
     */
    override fun getTitle(): CaptionPanel {
        return if (isOriginalWithReflection) {
            super.getTitle()
        } else {
            val captionPanel = CaptionPanel()
            val title = settings.title?.text
            if (title.isNullOrEmpty()) {
                captionPanel
            } else {
                TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive).apply {
                    setText(title)
                }
            }
        }
    }

    /**
     * Unlike setAdText, the title is written to settings in both modes, so a reflected popup's
     * model also carries it.
     */
    override fun setCaption(title: String) {
        if (isOriginalWithReflection) super.setCaption(title)
        settings.setTitle(title)
    }

    override fun isModalContext(): Boolean {
        return if (isOriginalWithReflection) {
            super.isModalContext()
        } else {
            settings.isModal
        }
    }

    /**
     * The runnable is handed to the content provider, whose finalRunnable the removal handler in
     * show runs after cancelling.
     */
    override fun setFinalRunnable(finalRunnable: Runnable?) {
        if (isOriginalWithReflection) {
            super.setFinalRunnable(finalRunnable)
            return
        }

        popupContentProvider.setFinalRunnable(finalRunnable)
    }

    override fun setRequestFocus(requestFocus: Boolean) {
        if (isOriginalWithReflection) {
            super.setRequestFocus(requestFocus)
        }
        settings.setRequestFocus(requestFocus)
    }

    override fun setMinimumSize(size: Dimension?) {
        if (isOriginalWithReflection) {
            super.setMinimumSize(size)
        }
        settings.setMinimumSize(size)
    }

    override fun setSpeedSearchAlwaysShown() {
        if (isOriginalWithReflection) {
            super.setSpeedSearchAlwaysShown()
        }
        settings.setSpeedSearchAlwaysShown(true)
    }

    override fun setSpeedSearchEmptyText(text: String?) {
        if (isOriginalWithReflection) {
            super.setSpeedSearchEmptyText(text)
        }
        settings.setSpeedSearchEmptyText(text)
    }

    /**
     * Visible only while the model exists, is bound to the protocol and the local flag is set;
     * after the client removes the popup the model is null, so this returns false.
     */
    override fun isVisible(): Boolean {
        return if (isOriginalWithReflection) {
            super.isVisible()
        } else {
            (popupModel?.isBound == true && isVisible)
        }
    }

    /**
     * Persistent means neither an outside click nor another window opening cancels it; either
     * setting being true makes it non-persistent.
     */
    override fun isPersistent(): Boolean {
        return if (isOriginalWithReflection) {
            super.isPersistent()
        } else {
            !settings.cancelOnClickOutside && !settings.cancelOnOtherWindowOpen
        }
    }

    /**
     * When the component has no id in the session's converter storage, the client cannot anchor to
     * it, so the Swing path is used instead; otherwise the popup's center is pinned to the
     * component's center.
     */
    override fun showInCenterOf(aComponent: Component) {
        if (isOriginalWithReflection) {
            super.showInCenterOf(aComponent)
            return
        }

        val id = ConverterStorage.getComponentId(aComponent, settings.session)
        if (id == null) {
            super.showInCenterOf(aComponent)
            return
        }

        val relativePoint = BePopupRelativePoint(
            UIElementId(
                id.toString(),
            ),
            BeComponentAnchor.CENTER,
            BeComponentAnchor.CENTER,
        )

        trySetContext(BePopupPositionComponentContext(relativePoint))
        show(aComponent)
    }

    /**
     * Anchors the popup's top-left corner to the component's bottom-left corner, placing it
     * directly below; components without a session id take the Swing path.
     */
    override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
        if (isOriginalWithReflection) {
            super.showUnderneathOf(aComponent)
            return
        }

        val id = ConverterStorage.getComponentId(aComponent, settings.session)
        if (id == null) {
            super.showUnderneathOf(aComponent, useAlignment)
            return
        }

        val relativePoint = BePopupRelativePoint(
            UIElementId(
                id.toString(),
            ),
            BeComponentAnchor.BOTTOM_LEFT,
            BeComponentAnchor.TOP_LEFT,
        )

        trySetContext(BePopupPositionComponentContext(relativePoint))
        show(aComponent)
    }

    /**
     * The size hint is the explicitly set preferred size when there is one, else the current size;
     * if the point cannot be mapped to a context, whatever context was already recorded, if any,
     * is kept.
     */
    override fun show(point: RelativePoint) {
        if (isOriginalWithReflection) {
            super.show(point)
            return
        }

        val preferredSize = if (content.isPreferredSizeSet) content.preferredSize else content.size
        val beContext = BeBackendContextProvider.getPointContext(settings.session, point, preferredSize)
        if (beContext != null) {
            trySetContext(beContext)
        }

        show(point.component)
    }

    /**
     * For a context component that is under direct transfer and is not this popup's own content, a
     * screen location is guessed and routed through show(RelativePoint); otherwise the client is
     * told to position from the data context.
     */
    override fun showInBestPositionFor(dataContext: DataContext) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(dataContext)
            return
        }

        val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
        if (component != null && component != content && component.isUnderDirectTransfer) {
            show(JBPopupFactory.getInstance().guessBestPopupLocation(dataContext))
        } else {
            trySetContext(BePopupPositionDataContextContext())

            show(component)
        }
    }

    /**
     * Returns without showing when the editor has no text control id for this session.
     */
    override fun showInBestPositionFor(editor: Editor) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(editor)
            return
        }

        val id = BackendEditorHost.textControlIdForSession(editor, settings.session) ?: return
        // An anchor stored on the editor is a visual position; it is converted to a logical line
        // and column, with the leansForward flag, because that is what the editor anchor context
        // carries.
        val anchor = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
        if (anchor == null) {
            trySetContext(BePopupPositionEditorContext(id))
            show(editor.contentComponent)

            return
        }

        val logicalPosition = editor.visualToLogicalPosition(anchor)
        val editorAnchor = BeEditorAnchor(
            logicalPosition.line,
            logicalPosition.column,
            logicalPosition.leansForward,
        )

        trySetContext(BePopupPositionEditorAnchorContext(editorAnchor, id))
        show(editor.contentComponent);
    }

    override fun showInScreenCoordinates(owner: Component, point: Point) {
        if (isOriginalWithReflection) {
            super.showInScreenCoordinates(owner, point)
            return
        }

        // Passes raw screen coordinates; the owner is only used as the parent for the popup.
        trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
        show(owner)
    }

    override fun showInFocusCenter() {
        if (isOriginalWithReflection) {
            super.showInFocusCenter()
            return
        }

        // The context is recorded before the focused component is looked up, and a null component
        // is passed on to show, which accepts it.
        trySetContext(BePopupPositionFocusContext())
        val component: Component? = WindowManager.getInstance().getFocusedComponent(project)

        show(component)
    }

    /**
     * A known owner with an owner anchor gives a component-relative placement mapping both
     * anchors; any other case falls back to the builder's screen coordinates.
     */
    override fun showImpl(showOptions: PopupShowOptionsBuilder) {
        if (isOriginalWithReflection) {
            super.showImpl(showOptions)
        }

        val options = showOptions.build()
        val ownerId = ConverterStorage.getComponentId(options.owner, settings.session)
        val ownerAnchor = options.ownerAnchor

        if (ownerId != null && ownerAnchor != null) {
            val relativePoint = BePopupRelativePoint(
                UIElementId(
                    ownerId.toString(),
                ),
                ownerAnchor.toBeComponentAnchor(),
                options.popupAnchor.toBeComponentAnchor(),
            )

            trySetContext(BePopupPositionComponentContext(relativePoint))
        } else {
            trySetContext(BePopupPositionScreenPointContext(options.screenX, options.screenY))
        }

        show(options.owner)
    }

    /**
     * Routes the platform's non-null overload into the nullable internal variant so every show
     * path shares one implementation.
     */
    override fun show(owner: Component) {
        show(owner as Component?)
    }

    /**
     * Order matters here: listeners are told first, the lifetime and owner are set before
     * getBeModel builds the model, and the model must exist before the session wiring below uses
     * it.
     */
    internal fun show(owner: Component?) {
        for (listener in settings.popupListeners) {
            listener?.beforeShown(LightweightWindowEvent(this))
        }
        // Nested under Eternal, so nothing outside terminates it; dispose, the removal handler or
        // a later show's bookkeeping must terminate it.
        val lifetime = Lifetime.Eternal.createNested()
        showLifetime = lifetime
        settings.setOwner(owner)
        popupModel = settings.getBeModel(lifetime, this, popupContentProvider)

        // toInt keeps only the low 32 bits of the literal; the result is the seed shared by the
        // decodeString calls below.
        val seed = 24159354989630L.toInt()
        content.putClientProperty(decodeString(163968570 - 19288, -163968570 - -10431, seed), true)

        // Captured once so modality pumping and the removal callback both run under the modality
        // in effect when the popup was shown.
        val modalityState = ModalityState.current()

        // Protocol wiring is only needed when the client is not local; a local session skips
        // straight to the common show steps.
        if (!settings.session.isLocal) {
            val session = settings.session
            val uiModel = BackendPopupModelHost.getInstance(session).uiModel

            // For a focusable popup on the controller, the owner window is stored against the
            // model so the client can refer to it, and a CLOSE result disposes the window found by
            // the model's dataId, or by popupId when no dataId is set.
            if (settings.focusable && session.isController) {
                val window = ComponentUtil.getWindow(owner)
                ConverterStorage.getInstance(session).storeComponent(
                    BackendPopupWindow(window),
                    popupModel!!,
                    lifetime,
                )

                popupModel!!.result.advise(lifetime) { result ->
                    if (result == DialogResult.CLOSE) {
                        val id = popupModel!!.dataId.valueOrNull ?: popupId
                        getPopupWindow(
                            id,
                            session
                        )?.dispose()
                    }
                }
            }

            logger<BackendBeAbstractPopup>().trace(
                decodeString(163968570 - 19283, -163968570 - -26417, seed) + popupId +
                    decodeString(163968570 - 19284, 163968570 - 7191, seed) + session.clientId
            )

            // Lets the model's protocol traffic be pumped under the captured modality until the
            // lifetime ends.
            PermittedModalityProtocolEntities.getInstance().setModalityForPumping(
                lifetime,
                popupModel!!,
                modalityState,
            )

            // Registering the model in activePopups is what publishes the popup to the client; its
            // removal, from either side, triggers the teardown below.
            uiModel.activePopups[popupId] = popupModel!!
            // On removal the ok state is copied, the model is cleared, then within a UI
            // interaction marker the lifetime ends, the popup is cancelled and the final runnable
            // runs, in that order.
            uiModel.activePopups.adviseRemoveItem(lifetime, popupId, modalityState) {
                val removeSeed = 52648492848687L.toInt()
                logger<BackendBeAbstractPopup>().trace(
                    decodeString(783732931, -783725965, removeSeed) + popupId +
                        decodeString(783732932, 783716757, removeSeed) + session.clientId
                )
                setOk(settings.ok)
                popupModel = null
                BackendFeelLuckyUiHelper.getInstance(session)
                    .tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
                        val terminateSeed = 30146057946982L.toInt()
                        logger<BackendBeAbstractPopup>().trace(
                            decodeString(-317505140, -317504036, terminateSeed) + session.clientId
                        )
                        lifetime.terminate()
                        cancel()
                        popupContentProvider.finalRunnable?.run()
                    }
            }
        }

        // beforeShow runs only on the controller; the model is then told it is loaded and given
        // the default size before Swing marks the content as showing.
        if (settings.session.isController) beforeShow()
        reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)
        popupModel!!.loaded.fire()
        popupModel!!.resize.fire(BeControlSizes.defaultSize)
        UIUtil.markAsShowing(content, true)
        UIUtil.setFosterParent(content, owner)
        // When the content already sits in a JWindow, its root pane gets a client property
        // pointing back to this popup.
        val invoker = SwingUtilities.getWindowAncestor(getComponent())
        if (invoker is JWindow) {
            invoker.rootPane?.putClientProperty(decodeString(163968570 - 19281, 163968570 - 3535, seed), this)
        }

        isShown = true
        isVisible = true
    }

    fun setShowHints(show: Boolean) {
    }

    /**
     * Converts width and height directly into a custom control size, for example 400 by 300
     * becomes BeControlSizeCustom(400, 300).
     */
    private fun Dimension.toBeControlSize(): BeControlSize {
        return BeControlSizeCustom(width, height)
    }

    /**
     * First context wins: once a context is recorded, later calls such as the one in
     * show(RelativePoint) do not override it.
     */
    private fun trySetContext(popupContext: BePopupPositionContext) {
        if (settings.context != null) return

        settings.context = popupContext
    }

    /**
     * Without reflection showing is never refused, even if the popup was shown before.
     */
    override fun canShow(): Boolean {
        if (!isOriginalWithReflection) {
            return true
        }

        return super.canShow()
    }

    override fun getContent(): JComponent {
        return if (isOriginalWithReflection) {
            super.getContent()
        } else {
            popupContentProvider.initialContent
        }
    }

    override fun showCenteredInCurrentWindow(project: Project) {
        if (isOriginalWithReflection) {
            super.showCenteredInCurrentWindow(project)
        }

        trySetContext(BePopupPositionActiveWindowContext(project.rdProjectId))

        show(getCurrentWindow(project))
    }

    /**
     * The size is always stored, but a resize is signalled to a live model only for the Lux
     * content provider, using the stored size or the default size when none is set.
     */
    override fun setSize(size: Dimension) {
        if (isOriginalWithReflection) {
            super.setSize(size)
        }

        settings.setSize(size)
        if (popupContentProvider !is BeLuxPopupContentProvider) return

        val popupModel = popupModel ?: return
        val resizeSignal = popupModel.resize ?: return

        resizeSignal.fire(settings.size?.toBeControlSize() ?: BeControlSizes.defaultSize)
    }

    /**
     * Falls back from the stored size to the superclass size and finally to the initial content's
     * preferred size.
     */
    override fun getSize(): Dimension {
        return settings.size ?: super.getSize() ?: popupContentProvider.initialContent.preferredSize
    }

    /**
     * The model's result is set to CANCEL before the dispatcher and superclass react, so the
     * client learns of the cancellation first; the dispatcher is skipped when no application
     * exists.
     */
    override fun cancel(e: InputEvent?) {
        popupModel?.result?.set(DialogResult.CANCEL)
        if (ApplicationManager.getApplication() != null) {
            StackingPopupDispatcher.getInstance().onPopupHidden(this)
        }
        super.cancel(e)
    }

    /**
     * The width and height flags are ignored here; the model is simply asked to resize to the
     * default size.
     */
    override fun pack(width: Boolean, height: Boolean) {
        if (isOriginalWithReflection) {
            super.pack(width, height)
        }

        val resizeSignal = popupModel?.resize ?: return

        resizeSignal.fire(BeControlSizes.defaultSize)
    }

    /**
     * The result is set to CLOSE before cancel sets CANCEL, so subscribers see both values in
     * turn; removing the id from activePopups then fires the removal handler from show.
     */
    override fun dispose() {
        if (isDisposed) return

        popupModel?.result?.set(DialogResult.CLOSE)

        cancel(null)
        UIUtil.markAsShowing(content, false)

        isShown = false
        isVisible = false

        val session = settings.session
        if (session.isRemote) {
            if (!isDisposed) {
                val uiModel = BackendPopupModelHost.getInstance(session).uiModel
                uiModel.activePopups.remove(popupId)
            }
        }
        // Set only after the map removal, so the removal handler runs while the popup still
        // reports itself as not disposed.
        isDisposed = true
        showLifetime?.terminate()

        super.dispose()
    }

    override fun isDisposed(): Boolean {
        return if (isOriginalWithReflection) {
            super.isDisposed()
        } else {
            isDisposed
        }
    }

    /**
     * Without reflection no local position is computed and the origin point is returned, since the
     * client does the placement.
     */
    override fun getBestPositionFor(dataContext: DataContext): Point {
        return if (isOriginalWithReflection) {
            super.getBestPositionFor(dataContext)
        } else {
            Point()
        }
    }

    override fun removeListener(listener: JBPopupListener) {
        super.removeListener(listener)
        settings.popupListeners.remove(listener)
    }

    /**
     * Without reflection focus lives on the client, so the popup never reports itself as focused.
     */
    override fun isFocused(): Boolean {
        return if (isOriginalWithReflection) {
            super.isFocused()
        } else {
            false
        }
    }

    /**
     * Without reflection this does nothing, since the local popup has no window to move.
     */
    override fun moveToFitScreen() {
        if (isOriginalWithReflection) {
            super.moveToFitScreen()
        }
    }

    override  fun isNativePopup(): Boolean {
        return if (isOriginalWithReflection) {
            super.isNativePopup()
        } else {
            false
        }
    }

    companion object {
        private val idCounter = AtomicInteger()

        /** The client's timestamps of the action making the popup: none, as no project code performs a client's action. */
        @JvmStatic
        fun getTimestamps(): Array<ActionTimestamp>? = null

        /**
         * Returns null when no component is stored under the id or the stored component is not a
         * Window.
         */
        fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? {
            return ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window
        }

        // The string constants of this class are stored encoded and decoded on first use.
        private val STRING_XOR_KEYS = intArrayOf(127, 104, 82, 46, 113, 124, 89)

        /**
         * A 256-entry lookup table indexed by the low byte of an encoded string's first character
         * to get the shift used in decodeString.
         */
        private val STRING_KEY_TABLE = intArrayOf(
            33, 119, 198, 192, 149, 42, 12, 37, 23, 187, 84, 18, 30, 82, 59, 200,
            28, 136, 234, 108, 176, 181, 175, 152, 212, 53, 158, 178, 165, 211, 168, 240,
            135, 242, 25, 244, 115, 126, 252, 219, 134, 27, 162, 72, 16, 97, 217, 20,
            133, 190, 159, 123, 40, 69, 164, 41, 214, 255, 55, 50, 79, 170, 215, 193,
            167, 19, 197, 89, 150, 229, 246, 223, 75, 48, 210, 124, 160, 54, 13, 83,
            56, 38, 8, 179, 47, 145, 196, 147, 129, 220, 2, 64, 3, 96, 104, 15,
            188, 103, 202, 174, 182, 177, 222, 228, 204, 88, 94, 144, 141, 32, 172, 80,
            233, 156, 153, 213, 110, 131, 51, 146, 184, 154, 128, 34, 205, 243, 116, 35,
            95, 102, 45, 225, 139, 99, 186, 109, 81, 120, 78, 247, 191, 142, 241, 7,
            93, 73, 105, 230, 31, 4, 169, 58, 251, 155, 26, 98, 237, 151, 107, 112,
            85, 86, 77, 62, 24, 113, 253, 106, 248, 216, 238, 132, 183, 90, 39, 207,
            91, 57, 21, 92, 195, 180, 140, 117, 185, 224, 76, 137, 130, 10, 46, 157,
            171, 148, 101, 1, 60, 70, 173, 22, 111, 209, 203, 127, 163, 0, 44, 68,
            143, 206, 227, 43, 231, 67, 201, 125, 254, 161, 5, 239, 65, 235, 249, 194,
            245, 138, 29, 17, 36, 166, 52, 189, 61, 236, 9, 14, 121, 208, 226, 66,
            218, 232, 71, 87, 250, 199, 118, 6, 74, 122, 221, 11, 114, 63, 100, 49,
        )

        /**
         * Filled once when the companion is initialised; decodeString reads its slots by index.
         */
        private val encodedStrings: Array<String?> = readEncodedStrings()

        /**
         * Cache of decoded results, one slot per encoded string, filled lazily by decodeString.
         */
        private val decodedStrings = arrayOfNulls<String>(38)

        /**
         * Each blob is read as a run of segments: the first segment has the given length, and
         * every later segment's length is the code of the character right after the previous
         * segment.
         */
        private fun readEncodedStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(38)
            var count = 0
            for ((blob, firstLength, base) in listOf(Triple("", 8, 29), Triple("", 13, 72))) {
                var index = -1
                var length = firstLength
                // Each segment character is XORed with the blob's base mixed with a key chosen by
                // the character's position modulo 7, then the result is interned and stored in the
                // next slot.
                while (true) {
                    index++
                    val chars = blob.substring(index, index + length).toCharArray()
                    for (i in chars.indices) {
                        chars[i] = (chars[i].code xor (base xor STRING_XOR_KEYS[i % 7])).toChar()
                    }
                    strings[count++] = String(chars).intern()
                    index += length
                    if (index >= blob.length) break
                    length = blob[index].code
                }
            }
            return strings
        }

        /**
         * The slot is derived from id and seed and must fall in 0 until 38, or the array lookups
         * throw; a cached result is returned straight away.
         */
        private fun decodeString(id: Int, key: Int, seed: Int): String {
            val slot = (id xor seed xor 0x6cf) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The shift comes from the table using the low byte of the first encoded character, so
            // it is fixed before any character is changed.
            val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
            val mixed = key xor seed
            // Two running byte keys are taken from the low and second bytes of key XOR seed, each
            // reduced by the shift and wrapped back into 0 to 255.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // Even and odd positions use separate keys; after each character is decoded its key is
            // rotated right by 3 within a byte and mixed with the decoded character, so every
            // result depends on the characters before it.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
