/*
 * Keeps the port-forwarding tab's UI state in step with per-client port events. Each listener
 * callback first drops non-user TCP ports, then looks up the matching UI row and either adds or
 * removes a row or pushes the new name, description, icon, tooltip, URL or socket state into that
 * row's properties. The lookup picks one of the state's three port lists by the port's
 * configuration and by whether flow guard is on, then matches on the target port number. Log
 * messages are kept encoded in the companion and decoded and cached on first use.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

/**
 * Receives events for one client state; the lifetime is handed to the factory so rows it creates
 * are tied to it.
 */
internal class PortForwardingTabStateUpdater(
  private val lifetime: Lifetime,
  private val state: PortForwardingTabState,
) : PerClientPortListener {
  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    val isAddFlowGuard = PortForwardingStatus.isAddFlowGuardEnabled()
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    if (isAddFlowGuard) {
      // Events that arrive while the tab state is saving are dropped, so no row is added for them.
      if (state.isSaving) return
      // Duplicate check: a port that already has a row in its target list is not added a second
      // time.
      val isPortAlreadyAdded = findForwardedPortUiDataForPort(port) != null
      if (isPortAlreadyAdded) return
      state.addForwardedPort(ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port))
    }
    else {
      state.addForwardedPort(findForwardedPortUiDataForPort(port)!!)
    }
  }

  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    val isFlowGuard = PortForwardingStatus.isFlowGuardEnabled()
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    if (isFlowGuard) return

    // A removal for a port with no row only logs and leaves the state unchanged.
    if (forwardedPortUiData == null) {
      // The message text comes from the companion's decode cache; the three numbers pick the entry
      // and the keys used to decode it.
      PortForwardingTabStateUpdater.logger.info(decrypt(496430397, -496416074, 136507441982631L.toInt()))
      return
    }

    state.removeForwardedPort(forwardedPortUiData)
  }

  override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // Rows that are not found, or that have no name property, are ignored; a null new name is
    // shown as an empty string.
    val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
    val nameProperty = forwardedPortUiData.nameProperty ?: return
    nameProperty.set(newName ?: "")
  }

  override fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
    val descriptionProperty = forwardedPortUiData.descriptionProperty ?: return
    descriptionProperty.set(newDescription ?: "")
  }

  override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // A null icon is ignored rather than cleared, so the row keeps its previous icon.
    if (newIcon == null) return
    val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
    val statusProperty = forwardedPortUiData.statusProperty ?: return
    val iconProperty = statusProperty.icon ?: return
    iconProperty.set(newIcon)
  }

  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
    val tooltipProperty = forwardedPortUiData.tooltipProperty ?: return
    // Unlike name and description, a null tooltip is stored as null and not replaced with an empty
    // string.
    tooltipProperty.set(newTooltip)
  }

  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
    val isFlowGuard = PortForwardingStatus.isFlowGuardEnabled()
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    // Without flow guard, a missing row is logged and the call ends before the read-only flag is
    // set.
    if (!isFlowGuard) {
      if (forwardedPortUiData == null) {
        PortForwardingTabStateUpdater.logger.info(decrypt(-230713582, -230703002, 91280709244553L.toInt()))
        return
      }
      forwardedPortUiData.isReadOnlyProperty.set(true)
    }

    forwardedPortUiData!!.tooltipProperty.set(reason)
  }

  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // The new exposed URL is written into the row's local-port value, which is where exposed ports
    // show their address.
    val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
    val localPortValueProperty = forwardedPortUiData.localPortValueProperty ?: return
    localPortValueProperty.set(newUrl)
  }

  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    // A missing row makes this a no-op; otherwise the row derives its own state-dependent fields
    // from the new socket state.
    forwardedPortUiData?.updateStateDependentData(newState)
  }

  /**
   * Picks the list by flags. Without flow guard, per-client reversed ports go to
   * reverseForwardPorts, exposed ports to exposedPorts and the rest to directForwardPorts. With
   * flow guard, reversed ports go to exposedPorts and all others to directForwardPorts.
   */
  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    val isFlowGuard = PortForwardingStatus.isFlowGuardEnabled()
    val isPerClientReversed = port.configuration.isPerClientReversedForwardedPort
    val targetList = if (isFlowGuard) {
      if (isPerClientReversed) state.exposedPorts else state.directForwardPorts
    }
    else if (isPerClientReversed) {
      state.reverseForwardPorts
    }
    else if (port.configuration.isExposedPort) {
      state.exposedPorts
    }
    else {
      state.directForwardPorts
    }

    val forwardedPortUiData: ForwardedPortUiData? = if (isFlowGuard) {
      // every entry up to the first one needs a numeric remote port; that entry is then cast to a port
      targetList.firstOrNull { it: ForwardedPortUiData ->
        val remotePortInt = it.remotePortValueProperty.value.toIntOrNull()
        return@firstOrNull remotePortInt!! == remotePortInt
      }?.let {
        it as ForwardedPort
        it
      }
    }
    else {
      // Matches on the row's bound port first. If that fails, it falls back to the remote-port
      // text: a row with text "8080" and no bound port matches a port whose target is 8080, while
      // text "abc" parses to null and never matches.
      targetList.firstOrNull { it: ForwardedPortUiData ->
        if (it.forwardedPortProperty.value?.targetPortNumber?.equals(port.targetPortNumber) == true) return@firstOrNull true
        val remotePortInt = it.remotePortValueProperty.value.toIntOrNull()
        return@firstOrNull remotePortInt != null && remotePortInt == port.targetPortNumber
      }
    }

    // The row name is logged only when flow guard is off.
    val name = if (isFlowGuard) null else forwardedPortUiData?.name
    // Every lookup is logged at info level, including misses, where both values print as null.
    PortForwardingTabStateUpdater.logger.info(decrypt(-662685586, 662675768, 56271998843384L.toInt()) + name + decrypt(-662685585, -662678121, 56271998843384L.toInt()) + forwardedPortUiData?.forwardedPortProperty?.value + "")
    return forwardedPortUiData
  }

  companion object {
    /**
     * Lookup table indexed by the low byte (0–255) of an entry's first encoded char; the value
     * found there offsets both starting keys.
     */
    private val charTable = intArrayOf(253, 191, 215, 8, 10, 235, 33, 127, 201, 51, 17, 29, 195, 128, 26, 243, 251, 222, 151, 242, 133, 85, 188, 39, 65, 50, 68, 135, 96, 30, 180, 211, 27, 53, 0, 252, 196, 246, 227, 172, 175, 1, 14, 148, 118, 113, 74, 120, 187, 193, 41, 169, 47, 138, 210, 103, 237, 194, 176, 54, 69, 157, 79, 146, 61, 90, 2, 141, 107, 155, 158, 171, 13, 46, 209, 18, 161, 152, 182, 186, 60, 19, 105, 84, 198, 92, 87, 56, 122, 89, 170, 95, 231, 236, 219, 126, 254, 59, 109, 145, 147, 229, 82, 125, 140, 98, 34, 43, 80, 124, 73, 6, 64, 16, 223, 106, 185, 86, 35, 32, 37, 163, 21, 67, 11, 70, 164, 72, 224, 216, 117, 192, 233, 36, 230, 104, 58, 76, 218, 208, 244, 179, 28, 225, 143, 15, 190, 110, 23, 139, 81, 63, 168, 40, 66, 134, 97, 189, 101, 159, 99, 197, 149, 52, 12, 31, 130, 78, 25, 144, 248, 88, 249, 38, 245, 166, 119, 173, 142, 108, 45, 114, 4, 204, 165, 44, 154, 5, 206, 240, 115, 200, 102, 49, 156, 57, 207, 77, 228, 212, 205, 55, 94, 250, 226, 131, 121, 153, 42, 100, 178, 123, 22, 181, 132, 112, 214, 9, 183, 184, 62, 234, 241, 238, 177, 167, 255, 217, 111, 150, 136, 129, 174, 199, 91, 213, 247, 83, 137, 20, 162, 7, 220, 71, 160, 239, 93, 3, 221, 24, 203, 116, 232, 75, 202, 48)

    /**
     * Filled once when the companion is initialised. It must come before decodedStrings, which
     * takes its size from it.
     */
    private val encodedStrings = decrypt().orEmpty()

    /**
     * Decode cache parallel to encodedStrings; a null slot means that entry has not been decoded
     * yet.
     */
    private val decodedStrings = arrayOfNulls<String>(encodedStrings.size)

    private val logger = Logger.getInstance(javaClass)

    // Each slice after the first is preceded by a char holding its length.
    private fun decrypt(keys: IntArray, data: String, firstSliceSize: Int, mask: Int, result: Array<String?>, startIndex: Int): Int {
      // Next free slot in result; the returned value is one past the last slot written, so a
      // second call can continue from it.
      var index = startIndex
      val dataLength = data.length
      // Starting at -1 makes the first increment land on 0. Later increments step past the length
      // char that precedes each slice.
      var offset = -1
      var sliceSize = firstSliceSize

      while (true) {
        offset++
        val slice = data.substring(offset, offset + sliceSize)
        val sliceChars = slice.toCharArray()
        var i = 0
        do {
          // Keys repeat by position, so with 7 keys char 8 uses keys[1]; each key is combined with
          // the call's mask before the XOR.
          val key = keys[i % keys.size]
          sliceChars[i] = (sliceChars[i].code xor (mask xor key)).toChar()
          i++
        } while (i < sliceChars.size)
        result[index++] = String(sliceChars).intern()
        offset += sliceSize
        // Stops once the slices have consumed the whole data string; otherwise the char at offset
        // gives the next slice's length.
        if (offset >= dataLength) break
        sliceSize = data[offset].code
      }

      return index
    }

    private fun decrypt(base: Int, seed: Int, salt: Int): String {
      // The slot is derived from base and salt only, kept to 16 bits; seed affects only the keys.
      val index = (base xor salt xor 16796) and 0xFFFF

      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val prevByte = charTable[(chars[0].code and 0xFF)]

        // Starting key from the low byte of seed xor salt, less the table value, wrapped into
        // 0–255. For example, 10 minus 30 gives -20, which becomes 236.
        var key0 = ((seed xor salt) and 0xFF) - prevByte
        if (key0 < 0) key0 += 256

        // Second starting key, built the same way from bits 8–15 of seed xor salt.
        var key1 = (((seed xor salt) and 0xFFFF) ushr 8) - prevByte
        if (key1 < 0) key1 += 256

        for (i in chars.indices) {
          val c = chars[i]
          // Even positions use key0 and odd positions key1. After each char, its key is rotated
          // right by 3 within 8 bits and XORed with the decoded char. Each key therefore depends
          // on every earlier char in its half, so decoding must run from the start.
          if (i % 2 == 0) {
            chars[i] = (c.code xor key0).toChar()
            key0 = ((key0 ushr 3 or (key0 shl 5)) xor chars[i].code) and 0xFF
          } else {
            chars[i] = (c.code xor key1).toChar()
            key1 = ((key1 ushr 3 or (key1 shl 5)) xor chars[i].code) and 0xFF
          }
        }

        // The decoded string is interned and cached, so later calls with the same slot return it
        // without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Builds the 13-slot table from two encoded blocks, each with its own first slice size and
     * mask. The second block fills the slots after the first.
     */
    private fun decrypt(): Array<String?> {
      val keys = intArrayOf(15, 23, 122, 50, 8, 98, 39)
      val result = arrayOfNulls<String>(13)

      val data = ""
      val nextIndex = decrypt(keys, data, 8, 76, result, 0)

      val extraData = ""
      decrypt(keys, extraData, 13, 87, result, nextIndex)

      return result
    }
  }
}
