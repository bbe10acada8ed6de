/*
 * Holds the reactive state of the port forwarding tab. Ports live in three per-kind lists, and
 * allForwardedPorts mirrors them concatenated in the order reverse, direct, exposed. The mirror is
 * rebuilt after any change to a per-kind list. Adding and removing a port object picks its list by
 * runtime subtype. Removing by index walks the same concatenated order.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

internal data class PortForwardingTabState(
  var isSaving: Boolean = false,
  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),

  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),

  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean?> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true),
) {
  /**
   * This order must match the order used in updateAllForwardedPortsList, so that an index into
   * allForwardedPorts maps to the same port here.
   */
  val allListsForForwardedPorts = listOf(reverseForwardPorts, directForwardPorts, exposedPorts)

  init {
    // Keep the combined list in sync with every per-kind list
    allListsForForwardedPorts.forEach { listOfForwardedPorts ->
      listOfForwardedPorts.advise(Lifetime.Eternal) {
        updateAllForwardedPortsList()
      }
    }
  }

  /**
   * Maps an index in the combined order to one list by subtracting each earlier list's size. With
   * sizes 2, 1 and 3, index 4 becomes 2 and then 1, so exposedPorts[1] is removed. It returns null
   * when the index is at or past the total size.
   */
  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    var shiftedIndex = index
    allListsForForwardedPorts.forEach { listOfForwardedPorts ->
      val listSize = listOfForwardedPorts.size
      if (shiftedIndex < listSize) {
        // This non-local return exits the whole function from the inline forEach.
        return listOfForwardedPorts.removeAt(shiftedIndex)
      } else {
        shiftedIndex -= listSize
      }
    }
    return null
  }

  fun addForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData).add(portData)
  }
  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) = portsData.forEach { addForwardedPort(it) }

  fun removeForwardedPort(portData: ForwardedPortUiData) {
    findTargetForwardedPortsList(portData).remove(portData)
  }

  /**
   * Any other subtype throws IllegalStateException through error.
   */
  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData
  ): ViewableList<ForwardedPortUiData> = when (portUiData) {
    is ForwardedReversePortUiData -> reverseForwardPorts
    is ForwardedExposedPortUiData -> exposedPorts
    is ForwardedDirectPortUiData -> directForwardPorts

    else -> error("Cannot find target forwarded ports list. Original class: ${portUiData::class.java.simpleName}")
  }

  private fun updateAllForwardedPortsList() {
    // Clears and refills the list instead of patching it, so its subscribers see every entry
    // removed and re-added on each change.
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }
}
