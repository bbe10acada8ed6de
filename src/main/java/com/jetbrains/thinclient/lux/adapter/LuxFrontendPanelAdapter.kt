/*
 * Bridges a Swing panel and its reactive LxPanel model, syncing state in both directions for as
 * long as the given lifetime lasts. Size and cursor values from the model are applied to the
 * panel. The panel's size, screen position, visibility and graphics configuration are written back
 * to the model, and size writes are throttled through a merging queue. Local components listed in
 * the model are bound to Swing components through extension-point binders. Every value received or
 * sent is also passed to registered signal listeners.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.statistics.entity.data.EntityStatistics
import com.intellij.platform.split.connection.statistics.wire.WireStatisticsMode
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxSize
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent
import javax.swing.SwingUtilities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every subscription made here is tied to lifetime, so ending it detaches the adapter from both
 * panel and model, apart from the three listeners added straight to the panel.
 */
class LuxFrontendPanelAdapter(
    private val lifetime: Lifetime,
    private val panel: LuxFrontendPanel,
    private val model: LxPanel
) {
    /**
     * Looked up on every access rather than cached in a field.
     */
    private val clientService: LuxClientService
        get() = LuxClientService.getInstance()

    /**
     * Painting and renderer refreshes are delegated to this object. It is built from the model's
     * graphics channel and shares the adapter's lifetime.
     */
    private val renderer = LuxRenderer(lifetime, panel, model.graphics)
    /**
     * The registry value is read when the queue is created and again on every size update. A
     * nonzero value enables merging of resize writes.
     */
    private val resizingTimespan = Registry.get(decryptString(-1793430810 - -19258, 1793430810 - 23489, 10349077770813L.toInt()))
    /**
     * The queue is created active, with the registry timespan as its merge window, so queued
     * ResizeUpdates can run without a separate start call.
     */
    private val resizingQueue = MergingUpdateQueue(
        decryptString(-1793430810 - -19259, -1793430810 - -10221, 10349077770813L.toInt()),
        resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT
    )

    /**
     * Listeners are called in list order for each signal. The list itself is handed out by
     * getSignalListeners, so callers register by adding to it.
     */
    private val signalListeners = mutableListOf<LuxFrontendPanel.LuxComponentSignalListener>()

    /**
     * The four advises push model-side values into the Swing panel. The listeners below push
     * panel-side changes back into the model.
     */
    init {
        model.minimumSize.advise(lifetime) { onMinimumSize(it) }
        model.maximumSize.advise(lifetime) { onMaximumSize(it) }
        model.preferredSize.advise(lifetime) { onPreferredSize(it) }
        model.cursor.advise(lifetime) { onCursor(it) }
        panel.addComponentListener(LuxPanelResizeListener(panel))
        panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))

        // Keeps the queue's merge window equal to the registry value when it changes at runtime.
        // The nested disposable removes this listener when lifetime ends.
        resizingTimespan.addListener(
            object : RegistryValueListener {
                override fun afterValueChanged(value: RegistryValue) {
                    resizingQueue.setMergingTimeSpan(value.asInteger())
                }
            },
            lifetime.createNestedDisposable()
        )

        // view gives each local component its own nested lifetime, which ends when the component
        // leaves the collection. bindLocalComponent uses that lifetime to undo its work.
        model.localComponents.view(lifetime) { lt, _, model -> bindLocalComponent(lt, model) }

        // Only a SHOWING_CHANGED event that leaves the panel showing refreshes the renderer.
        // Becoming hidden, or any other hierarchy change, is ignored.
        panel.addHierarchyListener { e ->
            if (e.changeFlags.and(HierarchyEvent.SHOWING_CHANGED.toLong()) == 0L) return@addHierarchyListener
            if (!panel.isShowing) return@addHierarchyListener
            updateRenderer()
        }

        // Only values that are a GraphicsConfiguration are forwarded, and anything else or null
        // exits early. Writing the model value triggers the advise below, which refreshes the
        // renderer.
        panel.addPropertyChangeListener(decryptString(-1793430810 - -19272, 1793430810 - 29193, 10349077770813L.toInt())) { evt ->
            val newGraphicsConfiguration = (evt.newValue as? GraphicsConfiguration) ?: return@addPropertyChangeListener
            val configuration = newGraphicsConfiguration.toModel()

            val stringSeed = 10136384038580L.toInt()
            logger.trace {
                decryptString(261222510 - 3561, 261222510 - 2602, stringSeed) + this.model +
                    decryptString(261222510 - 3562, 261222510 - 11098, stringSeed) + configuration
            }
            this.model.graphicsConfiguration.set(configuration)
        }

        // Display change notifications are moved onto the EDT first. A panel with no graphics
        // configuration yet is skipped.
        lifetime.addDisplayChangeListener {
            UIUtil.invokeLaterIfNeeded {
                val configuration = panel.graphicsConfiguration?.toModel() ?: return@invokeLaterIfNeeded

                val stringSeed = 127679847861124L.toInt()
                logger.trace {
                    decryptString(-939902970 - 10323, 939902970 - 16099, stringSeed) + this.model +
                        decryptString(-939902970 - 10324, -939902970 - -5333, stringSeed) + configuration
                }
                this.model.graphicsConfiguration.set(configuration)
            }
        }

        // Both the property-change path and the display-change path end here, so any new
        // configuration causes a renderer update.
        model.graphicsConfiguration.advise(lifetime) {
            updateRenderer()
        }
    }

    /**
     * Stays null until enableStatisticsGathering succeeds.
     */
    private var statisticsData: EntityStatistics? = null
    fun getStatisticsData(): EntityStatistics? = statisticsData
    fun getSignalListeners(): MutableList<LuxFrontendPanel.LuxComponentSignalListener> = signalListeners
    /**
     * Each size handler uses the same order: trace, notify listeners with the raw model value,
     * apply the converted size, then revalidate so the layout picks it up.
     */
    private fun onMinimumSize(it: LxSize) {
        val stringSeed = 12470288973365L.toInt()
        logger.trace {
            decryptString(1998948570 - 36521, 1998948570 - 61246, stringSeed) + it +
                decryptString(1998948570 - 36508, -1998948570 - -65177, stringSeed) + model.location
        }
        notifyListenersReceived(decryptString(1998948570 - 36556, 1998948570 - 35686, stringSeed), it)
        panel.minimumSize = it.fromLx()
        panel.revalidate()
    }

    private fun onMaximumSize(it: LxSize) {
        val stringSeed = 14955138064340L.toInt()
        logger.trace {
            decryptString(61996110 - 57441, 61996110 - 54221, stringSeed) + it +
                decryptString(61996110 - 57455, -61996110 - -37036, stringSeed) + model.location
        }
        notifyListenersReceived(decryptString(61996110 - 57442, 61996110 - 39428, stringSeed), it)
        panel.maximumSize = it.fromLx()
        panel.revalidate()
    }

    /**
     * A preferred-size change also repaints. For a window model it repacks the hosting window and
     * clamps the result to the screen. fitToScreen adjusts the rectangle, which is then assigned
     * back.
     */
    private fun onPreferredSize(it: LxSize) {
        val stringSeed = 23256637776474L.toInt()
        logger.trace {
            decryptString(-610130850 - -519, -610130850 - 8822, stringSeed) + it +
                decryptString(-610130850 - -499, 610130850 - 12754, stringSeed) + model.location
        }
        notifyListenersReceived(decryptString(-610130850 - -518, -610130850 - 2138, stringSeed), it)
        panel.preferredSize = it.fromLx()
        panel.revalidate()
        panel.repaint()

        // Non-window models, or a panel not yet inside a window, stop after the repaint.
        if (model !is LxWindow) return
        val window = SwingUtilities.windowForComponent(panel) ?: return
        window.pack()
        val bounds = window.bounds
        ScreenUtil.fitToScreen(bounds)
        window.bounds = bounds
    }

    /**
     * The cursor is applied with no trace log, only the listener notification.
     */
    private fun onCursor(it: LxCursor) {
        val stringSeed = 24141120728859L.toInt()
        notifyListenersReceived(decryptString(-890489580 - -46610, -890489580 - -41420, stringSeed), it)
        UIUtil.setCursor(panel, it.fromLx())
    }

    /**
     * Called for values arriving from the model.
     */
    private fun notifyListenersReceived(signalName: String, value: Any?) {
        for (listener in signalListeners) {
            listener.signalReceived(signalName, value)
        }
    }

    /**
     * Called for values this adapter writes to the model.
     */
    private fun notifyListenersSent(signalName: String, value: Any?) {
        for (listener in signalListeners) {
            listener.signalSent(signalName, value)
        }
    }

    /**
     * The listener stays registered only for the given lifetime, not the adapter's.
     */
    fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
        renderer.listeners.addUnique(lifetime, listener)
    }

    /**
     * Listeners are always notified, even when no binder is found. If no binder accepts the model,
     * nothing is added to the panel. Otherwise the first accepting binder creates the Swing
     * component.
     */
    private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
        val stringSeed = 86593986878919L.toInt()
        logger.trace {
            decryptString(-1143716820 - 27221, 1143716820 + 35151, stringSeed) + lcModel::class.simpleName +
                decryptString(-1143716820 - 27228, -1143716820 - 34316, stringSeed) + model.location
        }

        notifyListenersReceived(decryptString(-1143716820 - 27227, -1143716820 - 32708, stringSeed), lcModel)

        val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList.find { it.accept(lcModel) } ?: return
        val localComponent = binder.bind(lifetime, lcModel, panel)

        // The signal name embeds the component's location between two fixed parts, so listeners
        // can tell components apart.
        lcModel.bounds.advise(lifetime) { bounds ->
            val boundsSeed = 120608760925489L.toInt()
            logger.trace {
                decryptString(1784255910 + 29535, 1784255910 + 27251, boundsSeed) + bounds +
                    decryptString(1784255910 + 29588, -1784255910 - 58271, boundsSeed) + lcModel.location
            }
            notifyListenersReceived(
                decryptString(1784255910 + 29556, -1784255910 - 53189, boundsSeed) + lcModel.location +
                    decryptString(1784255910 + 29557, 1784255910 + 32166, boundsSeed),
                bounds
            )
            // Bounds are converted from the model type, then revalidated so the parent layout
            // reflects them.
            localComponent.bounds = bounds.fromLx()
            localComponent.revalidate()
        }

        lcModel.visible.advise(lifetime, { visible ->
            val visibleSeed = 77376160816956L.toInt()
            logger.trace {
                decryptString(-1969982100 - 6743, 1969982100 + 16833, visibleSeed) + visible +
                    decryptString(-1969982100 - 6709, 1969982100 + 18978, visibleSeed) + lcModel.location
            }
            notifyListenersReceived(
                decryptString(-1969982100 - 6744, -1969982100 - 16526, visibleSeed) + lcModel.location +
                    decryptString(-1969982100 - 6745, -1969982100 - 25550, visibleSeed),
                visible
            )
            localComponent.isVisible = visible
        })

        // The component is added now if the lifetime is still alive, and removed from the panel
        // when that lifetime ends.
        lifetime.bracketIfAlive({ panel.add(localComponent) }, { panel.remove(localComponent) })
    }

    /**
     * Reads as false while the model has no visibility value yet.
     */
    val isVisible: Boolean
        get() = model.visible.valueOrDefault(false)

    /**
     * This separate logger's name is a prefix plus the class name. When its trace level is on,
     * each outgoing write logs a Throwable, recording the caller's stack.
     */
    private val paranoidLogger = Logger.getInstance(
        decryptString(-1793430810 - -19260, 1793430810 - 19849, 10349077770813L.toInt()) + LuxFrontendPanelAdapter::class.java.name
    )

    /**
     * Order matters here. Listeners are notified, the renderer is refreshed before the model
     * learns the panel is visible, and then the value is written. Hiding skips the renderer
     * refresh.
     */
    fun setVisible(v: Boolean) {
        val stringSeed = 50338230507546L.toInt()
        logger.trace {
            decryptString(1213839270 - 39831, 1213839270 - 25994, stringSeed) + model.visible.valueOrNull +
                decryptString(1213839270 - 39832, -1213839270 - -38118, stringSeed) + v +
                decryptString(1213839270 - 39829, -1213839270 - -19254, stringSeed) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        notifyListenersSent(decryptString(1213839270 - 39830, -1213839270 - -18185, stringSeed), v)

        if (v) {
            updateRenderer()
        }

        model.visible.set(v)
    }

    /**
     * Throws IllegalArgumentException unless wire statistics exist and run in per-entity mode.
     * Only then are statistics fetched for this model's rdid.
     */
    fun enableStatisticsGathering() {
        require(clientService.wireStats?.mode() == WireStatisticsMode.PerEntity) {
            decryptString(849595740 + 19171, -849595740 - 27630, 85436339067958L.toInt())
        }
        statisticsData = clientService.wireStats!!.entityStatistics(model.rdid)
    }

    /**
     * The panel must be showing, because AWT's locationOnScreen throws otherwise. The screen
     * location is sent to listeners and then written to the model.
     */
    fun updatePositionForModel() {
        val stringSeed = 110726741007749L.toInt()
        val locationOnScreen = panel.locationOnScreen
        notifyListenersSent(decryptString(-1810863120 - -11677, -1810863120 - -18864, stringSeed), locationOnScreen.toLx())
        logger.trace {
            decryptString(-1810863120 - -11674, 1810863120 - 34473, stringSeed) + model.position.valueOrNull +
                decryptString(-1810863120 - -11675, -1810863120 - -31123, stringSeed) + locationOnScreen.toLx() +
                decryptString(-1810863120 - -11678, 1810863120 - 32257, stringSeed) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.position.set(locationOnScreen.toLx())
    }

    /**
     * Nothing is sent when the Swing size equals the last model size. A frontend-laid-out panel
     * that is still hidden is made visible first. For example, the first size after creation goes
     * out immediately, while later ones wait in the queue for the merge window.
     */
    fun updateSizeForModel() {
        val size = panel.size.toLx()
        if (size == model.size.valueOrNull) return
        val isFirstSize = model.size.valueOrNull == null
        if (model.layoutSource == LuxLayoutSource.Frontend && !isVisible) {
            setVisible(true)
        }
        // The first size goes out at once; later ones are merged unless the timespan is zero.
        if (isFirstSize || resizingTimespan.asInteger() == 0) {
            doUpdateSizeForModel()
        } else {
            resizingQueue.queue(ResizeUpdate())
        }
    }

    /**
     * The block runs on the lifetime's coroutine scope, so it is cancelled with the lifetime. The
     * EDT dispatcher with any modality lets it run while a modal dialog is open.
     */
    protected fun launchOnEDT(runnable: () -> Unit): Job {
        return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            runnable()
        }
    }

    /**
     * Each instance has a fresh identity object. canEat lets any ResizeUpdate absorb another, so a
     * burst of resizes leaves one pending update.
     */
    private inner class ResizeUpdate : Update(Any()) {
        override fun run() {
            // The actual write is posted to the EDT under any modality.
            launchOnEDT {
                doUpdateSizeForModel()
            }
        }

        override fun canEat(update: Update): Boolean {
            return update is ResizeUpdate
        }
    }

    /**
     * The size is read when this runs, not when it was queued, so a merged burst sends the latest
     * size. A width or height of 0 or 1 is dropped. For example, 1×500 sends nothing, while 2×2 is
     * sent.
     */
    private fun doUpdateSizeForModel() {
        val stringSeed = 108439427474694L.toInt()
        val size = panel.size
        if (size.width <= 1) return
        if (size.height <= 1) return

        notifyListenersSent(decryptString(93190770 - 6504, -93190770 - -8922, stringSeed), size.toLx())
        logger.trace {
            decryptString(93190770 - 6509, -93190770 - -9054, stringSeed) + model.size.valueOrNull +
                decryptString(93190770 - 6506, 93190770 - 23922, stringSeed) + size.toLx() +
                decryptString(93190770 - 6501, -93190770 - -26878, stringSeed) + model.location
        }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
        model.size.set(size.toLx())
    }

    /**
     * Does nothing once the lifetime has ended.
     */
    fun updateRenderer() {
        lifetime.executeIfAlive {
            renderer.updateRenderer()
        }
    }

    /**
     * Assumes Swing hands over a Graphics2D. The cast fails for any other Graphics.
     */
    fun paintComponent(g: Graphics) {
        renderer.draw(g as Graphics2D)
    }

    /**
     * Asks the host to repaint through an rd call. Only a successful reply runs the callback, and
     * with a null callback the reply is only traced.
     */
    internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
        val stringSeed = 16234241983400L.toInt()
        notifyListenersSent(decryptString(-734385210 - 9246, 734385210 - 2451, stringSeed), null)
        logger.trace { decryptString(-734385210 - 9239, -734385210 - 8179, stringSeed) + model.location }
        if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())

        model.requestRepaint.startAndAdviseSuccess(Unit) {
            val callbackSeed = 39307291482429L.toInt()
            logger.trace { decryptString(-249164070 - 45511, 249164070 + 53685, callbackSeed) + model.location }

            if (repaintFinishCb == null) return@startAndAdviseSuccess

            // A registry flag chooses between posting the callback to the Swing event queue and
            // running it directly inside the success handler.
            if (Registry.`is`(decryptString(-249164070 - 45514, 249164070 + 54485, callbackSeed))) {
                SwingUtilities.invokeLater {
                    repaintFinishCb()
                }
            } else {
                repaintFinishCb()
            }
        }
    }

    /**
     * Reports whatever size the renderer currently holds.
     */
    internal fun getBitmapSizeInBytes(): Long = renderer.bitmapSizeInBytes

    /**
     * Combines the class's simple name, a fixed separator and the panel's luxId.
     */
    override fun toString(): String {
        return "${this::class.simpleName}${decryptString(2095809300 - 55820, 2095809300 - 55292, 13561307507982L.toInt())}${panel.luxId}"
    }

    companion object {
        private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)

        /**
         * encryptedStrings is filled once in init. decryptedStrings starts empty and caches each
         * entry on first use, and both have 55 slots.
         */
        private val encryptedStrings: Array<String?>
        private val decryptedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(55)
            // The second call starts at the index returned by the first, so both blobs fill one
            // table back to back.
            val count = unpackStrings("", 8, 107, strings, 0)
            unpackStrings("", 29, 116, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(55)
        }

        // Splits a blob of length-prefixed segments and unmasks each segment into the table.
        private fun unpackStrings(blob: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
            // The first segment's length is a parameter. After each segment, the next character
            // gives the following segment's length and is skipped by the increment at the top of
            // the loop.
            var next = start
            var segmentLength = firstLength
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + segmentLength).toCharArray()
                var index = 0
                do {
                    // Each character is xored with the seed combined with a position mask that
                    // repeats every seven characters.
                    chars[index] = (chars[index].code xor (seed xor segmentMask(index))).toChar()
                    index++
                } while (index < chars.size)
                target[next++] = String(chars).intern()
                position += segmentLength
                // Returns the next free index once the blob is used up, so a caller can append
                // after it.
                if (position >= blob.length) return next
                segmentLength = blob[position].code
            }
        }

        /**
         * Masks cycle with period 7. For example, index 8 gives 8 % 7 = 1, so the mask is 79.
         */
        private fun segmentMask(position: Int): Int = when (position % 7) {
            0 -> 40
            1 -> 79
            2 -> 57
            3 -> 2
            4 -> 122
            5 -> 21
            else -> 71
        }

        // Decodes one table entry on first use and caches it.
        private fun decryptString(id: Int, key: Int, seed: Int): String {
            // The slot is the low 16 bits of id xor seed xor 0x41b. The same id and seed pair
            // always maps to the same slot, which makes the cache below work.
            val slot = (id xor seed xor 0x41b) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // Only the low byte of the first stored character picks the offset through the lookup
            // table.
            val offset = substitute(chars[0].code and 0xff)
            val mixed = key xor seed
            // Both starting keys are wrapped into 0..255. For example, 10 − 200 = −190, and adding
            // 256 gives 66.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys. After each use, a key is rotated right by
            // 3 within eight bits and xored with the just-decoded character. For example, key 1
            // rotates to 32, and xor with 'A' (65) gives 97.
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                } else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            // The result is interned and cached, so later calls for the same slot return
            // immediately.
            val decrypted = String(chars).intern()
            decryptedStrings[slot] = decrypted
            return decrypted
        }

        /**
         * The caller masks the input to 0..255, and any value with no listed case, which leaves
         * only 255, maps to 128.
         */
        private fun substitute(value: Int): Int = when (value) {
            0 -> 14
            1 -> 33
            2 -> 88
            3 -> 163
            4 -> 220
            5 -> 196
            6 -> 102
            7 -> 95
            8 -> 120
            9 -> 233
            10 -> 138
            11 -> 59
            12 -> 137
            13 -> 87
            14 -> 118
            15 -> 154
            16 -> 133
            17 -> 175
            18 -> 38
            19 -> 194
            20 -> 146
            21 -> 141
            22 -> 42
            23 -> 109
            24 -> 63
            25 -> 195
            26 -> 85
            27 -> 66
            28 -> 27
            29 -> 244
            30 -> 84
            31 -> 204
            32 -> 218
            33 -> 36
            34 -> 203
            35 -> 243
            36 -> 239
            37 -> 131
            38 -> 96
            39 -> 3
            40 -> 121
            41 -> 156
            42 -> 94
            43 -> 108
            44 -> 246
            45 -> 16
            46 -> 235
            47 -> 226
            48 -> 248
            49 -> 107
            50 -> 124
            51 -> 60
            52 -> 159
            53 -> 89
            54 -> 100
            55 -> 240
            56 -> 72
            57 -> 119
            58 -> 238
            59 -> 71
            60 -> 12
            61 -> 230
            62 -> 68
            63 -> 97
            64 -> 174
            65 -> 217
            66 -> 160
            67 -> 82
            68 -> 242
            69 -> 23
            70 -> 92
            71 -> 2
            72 -> 5
            73 -> 58
            74 -> 183
            75 -> 130
            76 -> 64
            77 -> 7
            78 -> 123
            79 -> 74
            80 -> 250
            81 -> 55
            82 -> 19
            83 -> 114
            84 -> 110
            85 -> 31
            86 -> 25
            87 -> 213
            88 -> 65
            89 -> 93
            90 -> 165
            91 -> 135
            92 -> 126
            93 -> 222
            94 -> 34
            95 -> 180
            96 -> 105
            97 -> 67
            98 -> 145
            99 -> 51
            100 -> 179
            101 -> 224
            102 -> 43
            103 -> 11
            104 -> 117
            105 -> 193
            106 -> 90
            107 -> 152
            108 -> 151
            109 -> 9
            110 -> 26
            111 -> 32
            112 -> 83
            113 -> 190
            114 -> 81
            115 -> 245
            116 -> 219
            117 -> 255
            118 -> 129
            119 -> 200
            120 -> 80
            121 -> 99
            122 -> 178
            123 -> 153
            124 -> 101
            125 -> 149
            126 -> 103
            127 -> 214
            128 -> 49
            129 -> 0
            130 -> 247
            131 -> 17
            132 -> 111
            133 -> 211
            134 -> 191
            135 -> 115
            136 -> 1
            137 -> 134
            138 -> 50
            139 -> 181
            140 -> 164
            141 -> 143
            142 -> 252
            143 -> 147
            144 -> 18
            145 -> 41
            146 -> 236
            147 -> 157
            148 -> 171
            149 -> 13
            150 -> 223
            151 -> 207
            152 -> 53
            153 -> 209
            154 -> 4
            155 -> 221
            156 -> 216
            157 -> 15
            158 -> 37
            159 -> 6
            160 -> 132
            161 -> 79
            162 -> 197
            163 -> 104
            164 -> 170
            165 -> 46
            166 -> 225
            167 -> 69
            168 -> 57
            169 -> 237
            170 -> 28
            171 -> 212
            172 -> 148
            173 -> 116
            174 -> 206
            175 -> 199
            176 -> 112
            177 -> 75
            178 -> 21
            179 -> 113
            180 -> 158
            181 -> 172
            182 -> 253
            183 -> 155
            184 -> 173
            185 -> 187
            186 -> 45
            187 -> 140
            188 -> 184
            189 -> 78
            190 -> 176
            191 -> 106
            192 -> 54
            193 -> 168
            194 -> 210
            195 -> 136
            196 -> 142
            197 -> 76
            198 -> 186
            199 -> 182
            200 -> 35
            201 -> 177
            202 -> 29
            203 -> 161
            204 -> 52
            205 -> 10
            206 -> 22
            207 -> 139
            208 -> 241
            209 -> 169
            210 -> 122
            211 -> 202
            212 -> 73
            213 -> 8
            214 -> 48
            215 -> 234
            216 -> 251
            217 -> 254
            218 -> 205
            219 -> 167
            220 -> 166
            221 -> 201
            222 -> 189
            223 -> 150
            224 -> 125
            225 -> 77
            226 -> 144
            227 -> 61
            228 -> 30
            229 -> 227
            230 -> 228
            231 -> 162
            232 -> 185
            233 -> 39
            234 -> 249
            235 -> 86
            236 -> 40
            237 -> 198
            238 -> 192
            239 -> 47
            240 -> 231
            241 -> 62
            242 -> 188
            243 -> 70
            244 -> 215
            245 -> 127
            246 -> 56
            247 -> 229
            248 -> 98
            249 -> 24
            250 -> 208
            251 -> 232
            252 -> 44
            253 -> 20
            254 -> 91
            else -> 128
        }
    }
}
