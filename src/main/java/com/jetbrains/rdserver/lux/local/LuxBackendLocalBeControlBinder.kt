/*
 * Decides which Swing components are rendered as backend controls in a Lux session, and binds
 * them. accept tries its cases in order. A component the transfer manager marks as well
 * controlizable, an allowed console, a qualifying editor or a JCEF browser panel is accepted, and
 * every accepted case skips its subtree. bind turns an accepted component into a control model and
 * suppresses its local painting, both under the caller's lifetime. It then returns the model
 * together with the host component. The companion unpacks a string table once and decodes its
 * entries lazily, for log messages.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel

import java.awt.Component
import java.awt.Dialog
import java.awt.Window

import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

@Suppress("LoggerInitializedWithForeignClass")
class LuxBackendLocalBeControlBinder: LuxBackendLocalBinder {
  companion object {
    // XOR masks applied by character position when unpacking the string table
    private val UNPACK_MASKS = intArrayOf(23, 109, 114, 83, 113, 60, 119)

    // Key offsets selected by the first character of an encoded entry
    private val DECODE_OFFSETS = intArrayOf(
      86, 130, 45, 183, 69, 200, 123, 215, 154, 208,
      22, 77, 150, 217, 213, 16, 23, 222, 93, 7,
      178, 40, 245, 139, 176, 204, 9, 207, 114, 141,
      160, 34, 5, 165, 8, 248, 168, 105, 71, 241,
      252, 194, 236, 242, 175, 98, 47, 169, 228, 55,
      11, 52, 31, 111, 125, 28, 220, 24, 191, 39,
      234, 97, 247, 205, 0, 15, 179, 212, 102, 126,
      107, 243, 250, 172, 92, 13, 221, 251, 249, 41,
      216, 171, 244, 158, 99, 56, 57, 90, 209, 53,
      201, 162, 79, 143, 14, 140, 6, 44, 103, 211,
      136, 96, 177, 134, 109, 85, 89, 156, 70, 101,
      115, 206, 145, 78, 187, 198, 30, 84, 43, 100,
      63, 192, 153, 64, 19, 12, 164, 193, 42, 185,
      240, 203, 188, 117, 142, 231, 144, 237, 58, 229,
      235, 113, 202, 26, 132, 232, 68, 184, 149, 18,
      33, 254, 94, 46, 108, 223, 218, 135, 25, 66,
      189, 131, 73, 62, 4, 91, 10, 121, 35, 151,
      161, 127, 110, 133, 76, 60, 122, 29, 173, 225,
      1, 21, 239, 195, 224, 190, 174, 199, 54, 75,
      167, 152, 80, 181, 48, 36, 137, 227, 74, 197,
      210, 59, 238, 170, 155, 81, 2, 233, 255, 219,
      120, 17, 118, 72, 106, 146, 67, 38, 148, 214,
      37, 159, 147, 180, 230, 182, 104, 87, 88, 157,
      196, 124, 83, 166, 253, 112, 119, 95, 186, 82,
      20, 138, 129, 27, 50, 49, 116, 226, 163, 32,
      61, 51, 246, 128, 3, 65
    )

    /**
     * Unpacked once when the class initialises; decodeString reads its entries by slot.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded entries, filled the first time each slot is requested.
     */
    private val decodedStrings = arrayOfNulls<String>(15)

    private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    /**
     * Fills one 15-slot array in two blocks; the second block starts at the index where the first
     * one stopped.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(15)
      val count = unpackBlock("", 14, 16, strings, 0)
      unpackBlock("", 2, 84, strings, count)
      return strings
    }

    // Splits a length-prefixed block into entries, unmasking each one
    private fun unpackBlock(block: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first entry has length firstLength; after each entry, the next character of the block
      // gives the length of the following entry.
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = block.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with key XOR the mask for its position within the entry, e.g.
          // key 16 at position 0 gives 16 xor 23 = 7.
          chars[i] = (chars[i].code xor (key xor UNPACK_MASKS[i % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        // Returns one past the last filled index, so the caller can continue in the same array.
        if (position >= block.length) return index
        length = block[position].code
        position++
      }
    }

    // Decodes and caches an entry of the string table
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The slot comes from the caller's index and seed mixed with a fixed constant and cut to 16
      // bits.
      val slot = (index xor seed xor 0xffffedc7.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first encoded character's low byte selects the offset that both starting keys are
      // reduced by.
      val offset = DECODE_OFFSETS[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // Wrapped into 0..255, e.g. low byte 10 with offset 86 gives -76 + 256 = 180.
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      // The odd-position key starts from the second byte of the mixed key.
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded character, e.g. 180 becomes
          // 150 before the XOR. Each output at this parity therefore depends on the ones before
          // it.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Cached, so later calls for the same slot return without running the loop.
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  /**
   * Rejects diff editors and editors the transfer manager forbids. Also rejects editors in the
   * settings host window, in a modal window or one owned by a modal window, or inside a scroll
   * pane.
   */
  private fun EditorComponentImpl.shouldAcceptEditor(adapter: LuxComponentAdapter): Boolean {
    val editor = this.editor
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(editor)) return false
    if (editor.editorKind == EditorKind.DIFF) return false

    val rootPane = (adapter.window as? RootPaneContainer)?.rootPane
    // Compared with true, so a missing or non-Boolean property does not count as a settings host.
    if (rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) return false

    if (adapter.window.isWindowOrItsAncestorModal()) return false
    if (editor.component.isInsideScrollPane()) return false
    return true
  }

  private fun JComponent.shouldAcceptComponent(): Boolean {
    if (RemoteTransferUIManager.isBeControlizationForbiddenInLux(this)) return false

    return true
  }

  private fun Component.isInsideScrollPane(): Boolean =
    TreeTraverse.pathToRoot(this) { it.parent }
      .any { it is JScrollPane }

  /**
   * The first matching case wins, so a component the manager marks as well controlizable is
   * accepted even if it would fail the console or editor checks.
   */
  override fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior =
    when {
      RemoteTransferUIManager.isWellBeControlizable(component) -> AcceptBehavior.ACCEPT_SKIP_SUBTREE

      component is ConsoleViewImpl && component.shouldAcceptComponent() -> {
        AcceptBehavior.ACCEPT_SKIP_SUBTREE
      }

      component is EditorComponentImpl && component.shouldAcceptEditor(adapter) -> {
        AcceptBehavior.ACCEPT_SKIP_SUBTREE
      }

      component is JBCefBrowser.MyPanel -> AcceptBehavior.ACCEPT_SKIP_SUBTREE

      else -> AcceptBehavior.DO_NOT_ACCEPT
    }

  override fun bind(
    lifetime: Lifetime,
    component: JComponent,
    adapter: LuxComponentAdapter,
  ): LuxBackendLocalBinder.BindingInfo? {
    // No model can be built without a session, so an error is logged with the adapter and no
    // binding is returned.
    val session = adapter.getSession()
    if (session == null) {
      logger.error(decodeString(-541974450 - 19574, -541974450 - 31115, 1353456696856L.toInt()) + adapter)
      return null
    }
    val trackOptions = TrackOptions(
      session,
      conversionContext = BeConversionContext.LUX,
    )

    // The model and the painting suppression share one lifetime, so local painting resumes when
    // the binding ends.
    val beControlModel = component.toBeModel(trackOptions, lifetime)
    component.suppressPainting(lifetime)

    // For editors the scroll pane, not the editor component, is returned as the host.
    val hostComponent = component.getHostComponent()

    return LuxBackendLocalBinder.BindingInfo(
      LxLocalBeControl(beControlModel),
      hostComponent
    )
  }

  /**
   * The when branches are tried in order, so a LanguageConsoleImpl is handled before the general
   * ConsoleViewImpl case and has both its editors suppressed.
   */
  private fun JComponent.suppressPainting(lifetime: Lifetime) {
    when (this) {
      is EditorComponentImpl -> suppressEditorPainting(editor, lifetime)

      is LanguageConsoleImpl -> {
        // Assumes both editors are EditorImpl; any other implementation makes the cast throw
        // ClassCastException.
        suppressEditorPainting(editor as EditorImpl, lifetime)
        suppressEditorPainting(consoleEditor as EditorImpl, lifetime)
      }

      is ConsoleViewImpl -> suppressEditorPainting(editor as EditorImpl, lifetime)

      is JBCefBrowser.MyPanel -> {} // What should we do here? Do we need to make the panel invisible or transparent?

      else -> {
        // Other components keep painting locally; a warning is logged only for those the manager
        // does not report as quick to paint.
        if (!RemoteTransferUIManager.isPaintedQuickly(this)) {
          logger.warn(decodeString(-1853591940 - 63787, 1853723010 - 40232, 94151831754909L.toInt()) + this)
        }
      }
    }
  }

  private fun suppressEditorPainting(
    editor: EditorImpl,
    lifetime: Lifetime,
  ) {
    // Painting is suppressed only if the lifetime is still alive, and is turned back on when the
    // lifetime terminates.
    lifetime.bracketIfAlive(
      { editor.suppressPainting(true) },
      { editor.suppressPainting(false) }
    )
  }

  private fun JComponent.getHostComponent(): JComponent {
    return when (this) {
      is EditorComponentImpl -> editor.scrollPane
      else -> this
    }
  }

  /**
   * Walks up the owner chain recursively, e.g. a non-modal window owned by a modal dialog counts
   * as modal. The walk stops at a window without an owner.
   */
  private fun Window.isWindowOrItsAncestorModal(): Boolean {
    if (this is Dialog && this.isModal) return true
    val owner = this.owner
    return owner != null && owner.isWindowOrItsAncestorModal()
  }
}
