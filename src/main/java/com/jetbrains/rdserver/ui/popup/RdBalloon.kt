/*
 * Implements the IDE Balloon interface by mirroring a balloon's Swing content into the session's
 * remote UI model instead of drawing it locally. show converts the content into a BeBalloon and
 * attaches a position context taken from the tracker's component: editor text, gutter, or a
 * generic point. It then stores the balloon in the session-wide beBalloons map under a
 * per-instance id and requests a layout. Every close path funnels into hideAndDispose: the
 * client's hideWithResult signal, removal of the map entry, and hide or dispose calls.
 * hideAndDispose ends the nested lifetime, notifies listeners and removes the entry. Log text
 * comes from a companion string table that is resolved on demand and cached.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.project
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JLayeredPane

/**
 * Geometry members do nothing here: preferred size is zero, and setBounds and setAnimationEnabled
 * are empty. Placement comes only from the context that enrichContext sets on the model.
 */
class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {

  companion object {
    /**
     * unpackStrings XORs each character with key xor CHUNK_MASKS[index % 7], so the mask pattern
     * repeats every seven characters within a chunk.
     */
    private val CHUNK_MASKS = intArrayOf(96, 99, 90, 2, 56, 38, 19)

    /**
     * There are 256 entries, indexed in decode by the low byte of an entry's first character; the
     * value found is subtracted from both starting keys.
     */
    private val KEY_TABLE = intArrayOf(
      198, 96, 83, 249, 200, 34, 111, 248, 49, 97, 17, 61, 222, 236, 231, 109,
      143, 224, 213, 90, 119, 220, 1, 207, 243, 65, 133, 193, 154, 14, 19, 161,
      108, 172, 77, 8, 58, 43, 247, 253, 241, 169, 71, 217, 47, 188, 144, 15,
      11, 128, 122, 9, 215, 126, 246, 195, 164, 244, 182, 105, 242, 88, 113, 135,
      132, 159, 160, 174, 81, 173, 225, 68, 166, 206, 41, 209, 12, 103, 196, 151,
      127, 7, 201, 87, 30, 192, 194, 62, 250, 175, 10, 25, 232, 121, 63, 93,
      102, 13, 189, 115, 146, 24, 110, 84, 197, 125, 52, 240, 73, 157, 152, 186,
      31, 104, 134, 27, 139, 20, 29, 140, 23, 171, 46, 251, 4, 54, 35, 158,
      148, 56, 216, 59, 141, 180, 181, 165, 100, 187, 37, 89, 252, 3, 149, 117,
      238, 218, 170, 101, 131, 183, 53, 26, 51, 45, 226, 70, 205, 114, 233, 112,
      79, 162, 75, 176, 177, 219, 178, 94, 118, 163, 255, 120, 190, 229, 80, 221,
      142, 86, 235, 55, 227, 138, 137, 44, 66, 147, 99, 212, 237, 60, 130, 33,
      211, 95, 78, 136, 50, 6, 5, 57, 239, 38, 39, 214, 179, 91, 223, 228,
      254, 210, 48, 123, 153, 129, 64, 150, 98, 106, 234, 155, 204, 92, 16, 208,
      124, 156, 18, 36, 69, 116, 191, 2, 76, 184, 245, 203, 230, 202, 199, 107,
      32, 67, 22, 167, 21, 145, 185, 85, 82, 74, 42, 40, 28, 72, 0, 168
    )

    /**
     * The 31 slots are filled in two passes; the second starts at the index the first returns, so
     * both packed inputs occupy one contiguous range.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(31).also { table ->
      val next = unpackStrings(table, 0, "", 7.toChar(), 62)
      unpackStrings(table, next, "", 28.toChar(), 76)
    }

    /**
     * A cache parallel to encodedStrings; each slot stays null until decode first resolves that
     * index.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(31)

    private val logger = Logger.getInstance(RdBalloon::class.java)

    /**
     * Shared by all instances, so each balloon gets a distinct id starting at 1, used as its key
     * in beBalloons.
     */
    private val idCounter = AtomicInteger()

    // Each chunk is preceded by its length; the first length is given by the caller
    private fun unpackStrings(target: Array<String?>, start: Int, packed: String, firstLength: Char, key: Int): Int {
      // count is both the next slot to write and the return value, which lets a caller chain a
      // second call after the first.
      var count = start
      var length = firstLength.code
      var offset = 0
      while (true) {
        // A chunk is length characters from offset. The character right after it holds the next
        // chunk's length, so a first length of 7 followed by code 3 yields entries of 7 and then 3
        // characters.
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor CHUNK_MASKS[index % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // Stops once a chunk ends at or past the end of packed, returning start plus the number of
        // entries written.
        if (offset >= packed.length) return count
        length = packed[offset].code
        offset++
      }
    }

    // Resolves an entry of the packed string table, caching the result
    private fun decode(selector: Int, seed: Int, key: Int): String {
      // Selector and key are XORed with a fixed constant and masked to 16 bits to give the slot.
      // The result must fall within 0..30, or the array access throws.
      val index = (selector xor key xor 0xffffea6d.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = KEY_TABLE[chars[0].code and 0xff]
        // The low byte of seed xor key starts the even-position key and the second byte starts the
        // odd-position key. Each has the table shift subtracted and is wrapped into 0..255: for
        // example, 10 minus a shift of 20 gives -10, then 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After each character is decoded, its key is rotated right by 3 within a byte and
            // XORed with that decoded character. Each key therefore depends on every earlier
            // decoded character of the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The cache is keyed by index only, so later calls return this string regardless of the
        // seed and key they pass.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * This map is shared by every balloon of the session. show adds this instance's entry and
   * hideAndDispose removes it, and removal by anyone else also closes this balloon through the
   * subscription made in show.
   */
  private val beBalloons: IMutableViewableMap<Int, BeBalloon>
  /**
   * Nested under the popup model host, so ending the host also ends this balloon's subscriptions
   * and makes isDisposed and wasFadedOut report true.
   */
  private val lifetimeDefinition: LifetimeDefinition
  private val lifetime: Lifetime
  private val balloonRdMapId: Int
  /**
   * Stays null until show builds the model, so revalidate does nothing before a show.
   */
  private var balloonBeModel: BeBalloon? = null
  /**
   * A copy-on-write set lets listeners be added while the fire methods iterate, and adding the
   * same listener twice keeps one copy.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener>
  private var myOnClickListener: ActionListener? = null
  /**
   * Blocks a second show; it is reset only in hideAndDispose.
   */
  private var isShown = false

  init {
    beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
    lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
    lifetime = lifetimeDefinition.lifetime
    balloonRdMapId = idCounter.incrementAndGet()
    myPopupListeners = CopyOnWriteArraySet()
  }

  /**
   * Captured in show so that hideAndDispose removes the content from the same container; it stays
   * null if show returned early.
   */
  private var showingContainer: ShowingContainer? = null

  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    // With a static tracker, enrichContext takes the component from the point itself.
    show(PositionTracker.Static(target), preferredPosition)
  }

  override fun show(pane: JLayeredPane?) {
    // Throws if pane is null; the balloon anchors at the pane's top-left corner, above it.
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
  }

  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.getSize()
    // Anchors at the centre: a 200 by 100 component gives the point (100, 50).
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
  }

  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    // Long.toInt keeps the low 32 bits; the same key serves every decode call in this method.
    val stringKey = 7004241436560L.toInt()
    logger.trace(decode(850251090 - 22355, -850251090 + 26448, stringKey))
    // Content flagged as a fake or notification balloon is not mirrored. These returns come before
    // any listener call or state change.
    if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
      logger.trace(decode(850251090 - 22356, -850251090 + 26873, stringKey))
      return
    }
    if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
      logger.trace(decode(850251090 - 22361, 850251090 - 42227, stringKey))
      return
    }
    if (isShown) {
      logger.trace(decode(850251090 - 22362, -850251090 + 52517, stringKey))
      return
    }
    // A null tracker or null component counts as visible, so only a component that exists and is
    // hidden stops the show.
    val isInvisible = tracker?.component?.isVisible?.not() ?: false
    if (isInvisible) {
      logger.trace(decode(850251090 - 22359, 850251090 - 36145, stringKey))
      return
    }
    // Listeners hear beforeShown before isShown is set and before any model exists.
    fireBeforeShown()
    isShown = true
    // The project comes from the component's data context and is null when there is no tracker
    // component.
    val project: Project? = tracker?.component?.let { component ->
      val dataContext: DataContext = DataManager.getInstance().getDataContext(component)
      dataContext.project
    }
    showingContainer = ShowingContainer.getInstance(project)
    showingContainer?.add(settings.content)

    // The content is converted under this balloon's lifetime, so the converted bindings end when
    // the balloon closes.
    val balloonModel = toBeModel(
      settings.content,
      TrackOptions(session, conversionContext = BeConversionContext.POPUP),
      lifetime
    )
    val beBalloon = BeBalloon(BeBehaviorControl(balloonModel), settings.toBeModel())
    enrichContext(beBalloon, tracker, preferredPosition)

    balloonBeModel = beBalloon

    // The client asks to close with an ok flag; the subscription ends with the lifetime.
    beBalloon.hideWithResult.advise(lifetime) { isOk: Boolean ->
      val lambdaKey = 93034200587231L.toInt()
      logger.trace { "${decode(-913951110 - 34005, 913951110 + 33768, lambdaKey)}$isOk" }
      hideAndDispose(isOk)
    }

    // Fires for every add or remove in the shared map, including other balloons' entries; only a
    // Remove of this instance's id closes it.
    beBalloons.adviseAddRemove(lifetime) { eventType: AddRemove, rdMapId: Int, _: BeBalloon ->
      val lambdaKey = 134809518999901L.toInt()
      logger.trace {
        "${decode(914475390 + 6572, -914475390 + 830, lambdaKey)}$eventType${decode(914475390 + 6573, 914475390 + 4301, lambdaKey)}$rdMapId"
      }
      if (rdMapId == balloonRdMapId && eventType == AddRemove.Remove) {
        logger.trace { "${decode(914475390 + 6574, -914475390 + 4497, lambdaKey)}$rdMapId" }
        hideAndDispose(false)
      } else {
        logger.trace(decode(914475390 + 6575, -914475390 - 9327, lambdaKey))
      }
    }

    logger.trace {
      "${decode(850251090 - 22365, -850251090 + 48558, stringKey)}$balloonRdMapId${decode(850251090 - 22366, -850251090 + 36332, stringKey)}"
    }
    // Inserted after both subscriptions exist, so any later Remove of this id reaches the handler
    // above.
    beBalloons[balloonRdMapId] = beBalloon
    beBalloon.updateLayout.fire(Unit)
    // The application-wide balloon topic is notified last, after the entry and the layout request.
    balloonListener.balloonShown(this)
  }


  /**
   * The publisher is looked up on each access rather than stored.
   */
  private val balloonListener: BalloonListener
    get() = ApplicationManager.getApplication().getMessageBus().syncPublisher(BalloonListener.TOPIC)

  private fun enrichContext(
    beBalloon: BeBalloon,
    tracker: PositionTracker<Balloon>?,
    preferredPosition: Balloon.Position?
  ) {
    if (tracker == null) return
    // Without a tracker or a computed location, no context is set and the model keeps its default.
    val point = tracker.recalculateLocation(this) ?: return
    val position = BeUtil.toBePosition(preferredPosition)

    val component = if (tracker is PositionTracker.Static) point.originalComponent else tracker.component
    when {
      component is EditorComponentImpl -> {
        // The return inside run exits enrichContext, so an editor context from the provider takes
        // precedence over building one here.
        run {
          val context = BeBackendContextProvider.getPointContext(session, point, null)
          if (context is BePopupPositionEditorContext) {
            beBalloon.context.set(context)
            return
          }
        }

        val editor = component.editor

        // An editor with no text control id for this session gets no context.
        val textControlId = BackendEditorHost.textControlIdForSession(editor, session) ?: return
        // When the editor stores an anchor position, it is converted to a logical line, column and
        // lean direction; otherwise only the position is sent.
        val anchor = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)

        val context = if (anchor == null) {
          BePopupPositionEditorContext(textControlId = textControlId, position = position)
        } else {
          val logicalPosition = editor.visualToLogicalPosition(anchor)
          BePopupPositionEditorAnchorContext(
            anchor = BeEditorAnchor(
              logicalPosition.line,
              logicalPosition.column,
              logicalPosition.leansForward
            ),
            textControlId = textControlId,
            position = position
          )
        }

        beBalloon.context.set(context)
      }

      component is EditorGutterComponentEx -> {
        val editor = component.getEditor() as? EditorImpl ?: return
        val textControlId = BackendEditorHost.textControlIdForSession(editor, session) ?: return
        // Only the logical line under the point is sent for a gutter.
        val line = editor.xyToLogicalPosition(point.originalPoint).line
        val context = BePopupPositionEditorGutterContext(line, textControlId = textControlId, position = position)
        beBalloon.context.set(context)
      }

      else -> {
        // The fallback covers any other component; a null result leaves the context unset.
        val context = BeBackendContextProvider.getPointContext(session, point, position = position)
        if (context != null)
          beBalloon.context.set(context)
      }
    }
  }

  override fun getPreferredSize(): Dimension {
    return Dimension(0, 0)
  }

  override fun setBounds(bounds: Rectangle?) {
  }

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    for (popupListener in myPopupListeners) {
      popupListener.beforeShown(LightweightWindowEvent(this))
    }
  }

  /**
   * Called from hideAndDispose after the lifetime has ended.
   */
  private fun fireOnClosed(isOk: Boolean) {
    for (popupListener in myPopupListeners) {
      popupListener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  override fun hide() {
    logger.trace(decode(765842010 - 27459, 765842010 - 40666, 30862869171575L.toInt()))
    // A bare hide counts as a cancel (isOk false).
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    val stringKey = 91145196540075L.toInt()
    logger.trace("${decode(-1695521520 - 27208, 1695521520 + 33191, stringKey)}$ok${decode(-1695521520 - 27207, -1695521520 - 56986, stringKey)}")
    hideAndDispose(ok)
  }

  /**
   * The single close path. Once the lifetime has ended, every further call returns at the guard,
   * including the dispose() that Disposer.dispose(this) triggers below.
   */
  private fun hideAndDispose(isOk: Boolean) {
    val stringKey = 27633831933744L.toInt()
    logger.trace("${decode(-12320580 - 25455, 12320580 + 30091, stringKey)}$isOk")
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decode(-12320580 - 25456, -12320580 - 23193, stringKey))
      return
    } else {
      logger.trace(decode(-12320580 - 25453, 12320580 + 13795, stringKey))
    }
    isShown = false
    if (showingContainer != null) {
      showingContainer!!.remove(settings.content)
    }
    logger.trace(decode(-12320580 - 25454, -12320580 - 21645, stringKey))
    // Ending the lifetime first drops both subscriptions, so the map removal below does not
    // re-enter through the Remove handler.
    lifetimeDefinition.terminate()
    fireOnClosed(isOk)
    logger.trace("${decode(-12320580 - 25459, 12320580 + 7728, stringKey)}$balloonRdMapId${decode(-12320580 - 25460, 12320580 + 30015, stringKey)}")
    beBalloons.remove(balloonRdMapId)
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {
  }

  /**
   * True only between a completed show and the next close.
   */
  override fun wasFadedIn(): Boolean {
    return isShown
  }

  override fun wasFadedOut(): Boolean {
    // Reflects lifetime termination, which can also come from the host ending, not only from this
    // balloon closing.
    return lifetime.isNotAlive
  }

  override fun isDisposed(): Boolean {
    return lifetime.isAlive.not()
  }

  override fun setTitle(title: String?) {
    settings.setTitle(title)
  }

  override fun dispose() {
    hideAndDispose(false)
  }

  override fun revalidate() {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  /**
   * The tracker argument is ignored; this behaves like revalidate().
   */
  override fun revalidate(tracker: PositionTracker<Balloon>) {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    this.myOnClickListener = onClickListener
  }
}
