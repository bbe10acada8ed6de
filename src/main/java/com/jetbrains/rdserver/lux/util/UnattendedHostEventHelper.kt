/*
 * Turns incoming remote (Lx) input events into AWT events for a target window and dispatches them
 * through the IDE event queue. convertAndDispatchLxEvent calls convertLxEvent, updates focus,
 * mouse or caret state according to the kind of event, and then dispatches it. Window events need
 * a window reference resolved to a real Window, which goes through the focus manager, the host
 * service's adapters or the controller session's popups. Log messages, error texts and a registry
 * key come from a lazily decoded string table: unpackEncodedStrings fills it once during
 * initialization, and decodeString decodes each entry the first time it is requested.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.platform.impl.toolkit.IdeToolkit
import com.intellij.util.application
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxIdeFrameRef
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLuxWindowRef
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxNonLuxWindowRef
import com.jetbrains.rd.ide.model.LxPopupWindowRef
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.platform.codeWithMe.lux.util.fromLx
import com.jetbrains.rdserver.lux.awt.peer.LuxWindowPeer
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull
import java.awt.AWTEvent
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import javax.swing.text.JTextComponent
import sun.awt.AWTAccessor

object UnattendedHostEventHelper {
    // Substitution table used when decoding the string table entries.
    private val DECODE_SHIFTS = intArrayOf(
        4, 103, 227, 11, 148, 126, 244, 150, 64, 174, 73, 234, 134, 16, 115, 219,
        90, 167, 111, 149, 158, 212, 211, 124, 164, 70, 129, 46, 23, 22, 54, 120,
        193, 231, 69, 42, 191, 236, 204, 162, 110, 29, 151, 245, 85, 19, 7, 101,
        216, 72, 138, 248, 185, 36, 51, 218, 24, 152, 208, 172, 99, 198, 141, 104,
        209, 86, 224, 87, 135, 117, 255, 166, 180, 74, 12, 145, 252, 213, 92, 112,
        229, 207, 106, 146, 133, 38, 250, 105, 63, 114, 31, 56, 61, 217, 68, 203,
        143, 3, 57, 118, 195, 13, 190, 187, 93, 230, 6, 5, 214, 246, 125, 153,
        9, 157, 154, 251, 10, 220, 210, 62, 91, 98, 205, 127, 142, 119, 48, 44,
        188, 233, 102, 49, 140, 222, 163, 35, 122, 77, 26, 15, 109, 192, 41, 165,
        223, 175, 53, 89, 67, 50, 8, 55, 169, 58, 200, 206, 238, 83, 1, 137,
        161, 79, 107, 240, 253, 27, 20, 18, 171, 177, 2, 202, 136, 65, 242, 168,
        108, 96, 94, 130, 226, 40, 170, 201, 116, 14, 144, 37, 52, 66, 28, 17,
        95, 173, 100, 33, 113, 121, 21, 254, 182, 47, 156, 241, 237, 78, 225, 189,
        97, 25, 183, 128, 75, 199, 197, 186, 196, 160, 88, 235, 139, 179, 243, 39,
        178, 60, 34, 239, 43, 147, 181, 59, 228, 0, 80, 194, 76, 221, 45, 215,
        176, 247, 123, 132, 81, 249, 184, 84, 159, 32, 71, 232, 82, 155, 30, 131
    )

    /**
     * Built once during initialization; decodedStrings caches the results and uses the same 14
     * slot indexes as this array.
     */
    private val encodedStrings: Array<String?> = unpackEncodedStrings()
    private val decodedStrings = arrayOfNulls<String>(14)

    private val logger: Logger = logger<UnattendedHostEventHelper>()

    /**
     * A getter, so LuxHostService.getInstance() runs again on every access.
     */
    private val hostService get() = LuxHostService.getInstance()

    fun convertAndDispatchLxEvent(session: ClientAppSession, lxEvent: LxEvent, target: Window, refEvent: MouseEvent? = null): AWTEvent? {
        // If the event cannot be converted, the method returns null and nothing is dispatched.
        val event = convertLxEvent(session.clientId, lxEvent, target, refEvent) ?: return null
        // The guard ensures strings are decoded and concatenated only when trace logging is on.
        if (logger.isTraceEnabled) {
            logger.trace(decodeString(-1864441060, 1864437215, -1864435137) + lxEvent + decodeString(-1864441061, -1864464921, -1864435137) + event)
        }
        if (event is WindowEvent) {
            FocusManagerImpl.FOCUS_REQUESTS_LOG.debug { decodeString(-1864441063, -1864450298, -1864435137) + event }
            // When the registry flag is set, the focused window on the toolkit's focus peer is
            // left unchanged.
            if (!Registry.`is`(decodeString(-1864441064, -1864459427, -1864435137))) {
                when (event.id) {
                    WindowEvent.WINDOW_GAINED_FOCUS -> {
                        IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = event.window
                    }
                    WindowEvent.WINDOW_LOST_FOCUS -> {
                        // Losing focus clears the focused window rather than switching it to
                        // another one.
                        IdeToolkit.getInstance().keyboardFocusManagerPeer.currentFocusedWindow = null
                    }
                }
            }
        } else if (event is MouseEvent) {
            // The mouse info peer is updated before dispatch, so location queries made during
            // dispatch see this event.
            IdeMouseInfoPeer.processMouseEvent(event, target)
            if (event.id == MouseEvent.MOUSE_EXITED) {
                // This assumes the target's peer is a LuxWindowPeer; the cursor is refreshed right
                // away when the pointer leaves.
                AWTAccessor.getComponentAccessor().getPeer<LuxWindowPeer>(target).updateCursorImmediately()
            }
        } else {
            if (lxEvent is LxInputMethodEvent && lxEvent.selectPreviousCharacter) {
                // The selection is made before dispatch, so the input method text replaces the
                // previous character.
                selectPreviousCharacter(event.source)
            }
        }

        // Every branch reaches this point, so each converted event is dispatched exactly once.
        IdeEventQueue.getInstance().dispatchEvent(event)
        return event
    }

    /**
     * Selects the character just before the caret. For example, a caret at 5 gives a selection of
     * 4 to 5, and a caret at 0 selects nothing. Components of any other type are ignored.
     */
    private fun selectPreviousCharacter(editorComponent: Any) {
        if (editorComponent is EditorComponentImpl) {
            val editor = editorComponent.editor
            val caretOffset = editor.caretModel.offset
            if (caretOffset > 0) {
                editor.selectionModel.setSelection(caretOffset - 1, caretOffset)
            }
        } else if (editorComponent is JTextComponent) {
            val caretOffset = editorComponent.caret.dot
            if (caretOffset > 0) {
                editorComponent.select(caretOffset - 1, caretOffset)
            }
        }
    }

    /**
     * Picks the fromLx overload that matches the event's type; any other event type throws
     * IllegalStateException through error.
     */
    private fun convertLxEvent(
        clientId: ClientId,
        e: LxEvent,
        target: Window,
        refEvent: MouseEvent?
    ): AWTEvent? =
        when (e) {
            is LxKeyEvent -> e.fromLx(clientId, target)
            is LxMouseEventBase -> e.fromLx(clientId, target, false, refEvent)
            is LxInputMethodEvent -> e.fromLx(clientId, target)
            is LxWindowEvent -> e.fromLx(clientId, target) {
                // Resolves the window reference carried by a window event into an AWT Window, or
                // null when it cannot be resolved.
                when (it) {
                    null -> null
                    is LxIdeFrameRef, is LxNonLuxWindowRef -> IdeFocusManager.getGlobalInstance().lastFocusedIdeWindow
                    is LxLuxWindowRef -> hostService.getAdapter(it.id)?.window
                    is LxPopupWindowRef -> {
                        // With no controller session, popupWindow stays null and the warning below
                        // is logged.
                        val controllerSession = getControllerSessionOrNull(application)
                        val popupWindow = controllerSession?.let { session -> BackendBeAbstractPopup.getPopupWindow(it.id, session) }
                        if (popupWindow == null) {
                            logger.warn(decodeString(-1667900586, -1667898488, -1667906948) + it.id + decodeString(-1667900585, 1667911824, -1667906948))
                        }
                        popupWindow
                    }

                    else -> error(decodeString(-1667900592, -1667895251, -1667906948) + it)
                }
            }

            else -> error(decodeString(-1426512095, 1426508802, -1426506232) + e)
        }

    // Unpacks the two length-prefixed, XOR-masked string blobs into the string table.
    private fun unpackEncodedStrings(): Array<String?> {
        // Seven entries, applied by character index modulo 7.
        val mask = intArrayOf(72, 119, 115, 85, 77, 93, 49)
        val strings = arrayOfNulls<String>(14)
        var count = 0
        var data = ""
        var partLength = 7
        var key = 95
        var lastBlob = false
        var position = -1
        while (true) {
            // Position starts at -1, so the first entry begins at 0 and uses the initial
            // partLength. Each later entry is preceded by one character that holds its length, and
            // this increment skips over it.
            position++
            val chars = data.substring(position, position + partLength).toCharArray()
            for (j in chars.indices) {
                // Each character is XORed with the blob key combined with the mask entry for its
                // index.
                chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
            }
            strings[count++] = String(chars).intern()
            // Moves position to the character just after the entry, which is either the next
            // entry's length or the end of the blob.
            position += partLength
            if (position < data.length) {
                partLength = data[position].code
                continue
            }
            // After the first blob, the loop restarts on the second blob with length 20 and key
            // 13. The method returns once the second blob is used up.
            if (lastBlob) {
                return strings
            }
            data = ""
            partLength = 20
            key = 13
            lastBlob = true
            position = -1
        }
    }

    // Decodes a string table entry on first use and caches the result.
    private fun decodeString(slotSeed: Int, keySeed: Int, salt: Int): String {
        // Only the low 16 bits are kept. For example, if slotSeed xor salt were 0x1923, the slot
        // would be 3.
        val slot = (slotSeed xor salt xor 0x1920) and 0xffff
        if (decodedStrings[slot] == null) {
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the entry's first character selects the shift from DECODE_SHIFTS.
            val shift = DECODE_SHIFTS[chars[0].code and 0xff]
            val mixed = keySeed xor salt
            // Subtracts the shift and wraps the result into 0..255. For example, 16 minus 48 gives
            // -32, which becomes 224.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd key is taken from bits 8 to 15 of the mixed seed.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                // Even and odd positions each use their own running key.
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and then XORed with the
                    // character just decoded. For example, key 1 rotates to 32. Each character's
                    // key therefore depends on the earlier characters at the same parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The result is cached, so each slot is decoded only once.
            decodedStrings[slot] = String(chars).intern()
        }
        return decodedStrings[slot]!!
    }
}
