/*
 * Backs one row of the port forwarding control center table with reactive properties for a single
 * forwarded port, leaving the target and counterpart port controls and captions to subclasses.
 * Replacing a bound port calls reset, which rebinds the name and description write-back to a fresh
 * nested lifetime and then runs the subclass's onReset. asLineInTable builds the row's controls
 * once and maps them onto the requested columns. The local port cell is a grid whose content is
 * swapped by status changes, by an exposed url configuration and by the read-only flag. Server
 * socket state reaches the row through updateStateDependentData, and port strings are checked
 * against validPortsRange and against ports already forwarded for the controller session.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty

import javax.swing.Icon

import org.jetbrains.annotations.Nls

/**
 * The lifetime bounds every subscription the row makes. A port passed to the constructor does not
 * trigger reset, because the init handler resets only when a previous non-null port is replaced.
 */
internal abstract class ForwardedPortUiData(
  val lifetime: Lifetime,
  forwardedPort: ForwardedPort? = null,
) {
  /**
   * Null until a port is bound. Replacing a non-null value resets the row through the init
   * handler, and every change also redraws the local port grid built by createLocalPortWithUrl.
   */
  val forwardedPortProperty: Property<ForwardedPort?> = Property(forwardedPort)

  /**
   * Holds the forwarding status and the status icon. The status is written by
   * updateStateDependentData, and each change resets the row and redraws the local port cell.
   */
  val statusProperty = PortForwardingStatusProperty()

  /**
   * Port value edited in the remote port text box of the row.
   */
  internal val remotePortValueProperty = Property("")

  /**
   * Either a port number or, for exposed ports, the exposed url.
   */
  @Nls
  internal val localPortValueProperty = Property("")

  /**
   * Bound to the row's name text box; after a reset, every edit is written back to the port's
   * presentation name until the next reset.
   */
  val nameProperty: IProperty<String> = Property("")

  /**
   * Once this becomes true, the local port grid shows the port's link, and the remote port box,
   * the grid and the name box are disabled.
   */
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)

  /**
   * After a reset, every change is written back to the port's presentation description until the
   * next reset.
   */
  val descriptionProperty: IProperty<String> = Property("")

  /**
   * Tooltip text displayed to the user
   */
  val tooltipProperty = Property<String?>("")

  abstract val name: String

  /**
   * Caption text used for the target port in the UI
   */
  abstract val targetPortPrefix: String

  /**
   * Value of the target port, set from the forwarded port on reset.
   */
  abstract val targetPortValueProperty: IProperty<String>

  /**
   * Caption text used for the counterpart port in the UI
   */
  abstract val counterpartPortPrefix: String

  /**
   * Value of the counterpart port, set to the assigned port once the server socket is assigned.
   */
  abstract val counterpartPortValueProperty: IProperty<String>

  /**
   * Whether the port can not be edited.
   */
  abstract val isReadOnly: Boolean

  /** The part of the row's lifetime that holds the edits written to the current port; it ends on the next reset. */
  private var portLifetime: LifetimeDefinition? = null

  /**
   * Written by the validation results of both the remote and the local port text boxes. Whichever
   * box validated last decides the value, which is true when that box failed.
   */
  private val myHasError: IOptProperty<Boolean> = OptProperty(false)
  val hasError: IOptPropertyView<Boolean> get() = myHasError

  init {
    // Reload the row's data whenever a previously set port is replaced
    forwardedPortProperty.adviseWithPrev(lifetime) { previous, _ ->
      if (previous.asNullable != null) reset()
    }
  }

  /**
   * Both controls receive the same local port grid and remote port text box, so a subclass picks
   * which of them appears in the target column and which in the counterpart column.
   */
  abstract fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  abstract fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  abstract fun getPortToForwardOrNull(): Int?

  abstract fun getPreferedServerSocketPortNumberOrNull(): Int?

  /**
   * Called after the port forwarding configuration data have been reset with new values.
   */
  abstract fun onReset(forwardedPort: ForwardedPort)

  /**
   * Resets the row's properties from the current forwarded port.
   */
  fun reset() {
    // Without a bound port there is nothing to load, so reset does nothing and the old port
    // lifetime stays alive.
    val forwardedPort = forwardedPortProperty.value ?: return
    // Ending the previous nested lifetime drops the write-back subscriptions to the old port, so
    // later name or description edits can no longer change a port that has been replaced.
    portLifetime?.terminate()
    portLifetime = lifetime.createNested()
    // The properties are set before the subclass hook runs, so onReset sees the fresh values. The
    // name and description helpers depend on portLifetime having just been created.
    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)
    onReset(forwardedPort)
  }

  /**
   * Controls for each column to be displayed in the control center table.
   */
  fun asLineInTable(lifetime: Lifetime, columns: Set<PortForwardingBackendControlCenterColumns>?): List<BeControl> {
    // The status icon follows statusProperty.icon, and its tooltip follows tooltipProperty, for
    // the given lifetime.
    val statusIcon = icon(lifetime, statusProperty.icon)
    tooltipProperty.flowInto(lifetime, statusIcon.tooltip)

    val name = nameProperty.textBox(lifetime)

    // The caption is lowercased and its first character then title-cased, so a prefix "REMOTE
    // PORT" would read "Remote port"; the counterpart caption below stays all lowercase.
    val targetPortCaption = targetPortPrefix.lowercase()
    val targetPortPrefixText = richText(
      targetPortCaption.replaceFirstChar(Char::titlecaseChar).toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
    ).withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    val counterpartPortCaption = counterpartPortPrefix.lowercase().toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
    val counterpartPortPrefixText = richText(counterpartPortCaption).withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))


    val arrowText = richText("".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))
    // The remote port text box is created first because the local port grid and both port controls
    // are built around it.
    val remotePortTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)

    // createLocalPortWithUrl subscribes to status, port and read-only changes, so from here on the
    // grid content is kept in sync for this lifetime.
    val localPortWithUrlGrid = createLocalPortWithUrl(lifetime, remotePortTextBox, name)
    val targetPortControl = getTargetPortControl(localPortWithUrlGrid, remotePortTextBox)
    val counterpartPortControl = getCounterpartPortControl(localPortWithUrlGrid, remotePortTextBox)

    // Each requested column maps to its prebuilt control, so a repeated column gets the same
    // control instance, and a null column set yields an empty row.
    return columns?.map { column ->
      when (column) {
        PortForwardingBackendControlCenterColumns.STATUS -> statusIcon
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefixText
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortControl
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrowText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefixText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortControl
        PortForwardingBackendControlCenterColumns.NAME -> name
      }
    } ?: emptyList()
  }


  /**
   * Updates the counterpart port value and the status from the new server socket state.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    // Only an assigned socket updates the counterpart port value; for example, Assigned with port
    // 8080 sets "8080" and Success. The failure and pending states leave the last value in place.
    val status = when (newState) {
      is ServerSocketPortState.Assigned -> {
        val assignedPort = newState.port
        counterpartPortValueProperty.set(assignedPort.toString())
        PortForwardingStatus.Success
      }
      is ServerSocketPortState.FailedToAssign -> PortForwardingStatus.Error(newState.reason)
      is ServerSocketPortState.NotAssigned -> PortForwardingStatus.Pending
    }
    // Setting the status fires the handler from createLocalPortWithUrl, which resets the row and
    // then redraws the local port cell.
    statusProperty.status.set(status)
  }

  private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
    targetPortValueProperty.set(forwardedPort.targetPortNumber.toString())
  }

  private fun updateNameProperty(forwardedPort: ForwardedPort) {
    // A missing presentation name shows as an empty box, and every later edit is written back to
    // the port for as long as portLifetime lives.
    nameProperty.set(forwardedPort.presentation.name ?: "")
    // portLifetime is non-null here because this helper and updateDescriptionProperty are called
    // only from reset, right after it is created.
    nameProperty.advise(portLifetime!!) {
      forwardedPort.presentation.name = it
    }
  }

  private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
    descriptionProperty.set(forwardedPort.presentation.description ?: "")
    descriptionProperty.advise(portLifetime!!) {
      forwardedPort.presentation.description = it
    }
  }

  /**
   * Mirrors one port string into another, clearing the target when the source is not an integer
   * inside validPortsRange. For example, "8080" is copied unchanged, while "abc", or a number
   * above the range's last value, becomes an empty string.
   */
  protected fun advisePortValueUpdate(lifetime: Lifetime, sourcePortProperty: IProperty<String>, portToUpdateProperty: IProperty<String>) {
    sourcePortProperty.advise(lifetime) {
      // validate if updated value is a correct port
      val maybeUpdatedPort = it.toIntOrNull()?.takeIf { portNumber -> portNumber.isPortNumberValid() }
      val portValue = if (maybeUpdatedPort != null) it else ""
      portToUpdateProperty.set(portValue)
    }
  }

  /**
   * Parses the string and returns the number only when it lies inside validPortsRange. Each step
   * is logged at debug level, and the decoded text is used only to build those log messages.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val salt = 3760664831821L.toInt()
    val portNumber = portString.toIntOrNull()
    LOG.debug { decodeString(-1726585110 + 55272, -1726585110 + 56685, salt) + portNumber }

    // A non-integer string such as "80a" returns null here, before the range check.
    if (portNumber == null) {
      LOG.debug { decodeString(-1726585110 + 55275, -1726454040 - 63803, salt) + portString }
      return null
    }

    val isPortNumberValid = portNumber.isPortNumberValid()
    LOG.debug {
      decodeString(-1726585110 + 55274, -1726454040 - 63056, salt) + portString +
      decodeString(-1726585110 + 55277, 1726585110 - 45278, salt) + isPortNumberValid
    }

    // An integer outside validPortsRange is rejected after its range result has been logged.
    if (!isPortNumberValid) {
      return null
    }

    LOG.debug { decodeString(-1726585110 + 55276, 1726454040 + 62682, salt) + portNumber }
    return portNumber
  }

  /**
   * Creates the link of the local port, depending on whether the port is a per-client reversed one.
   */
  private fun createLocalUrlLink(lifetime: Lifetime, forwardedPort: ForwardedPort, localPortValue: String, remotePortValue: String): BeLink {
    // Per-client reversed ports get a link that asks the controller client to open the url. Every
    // other configuration gets a direct link built from the remote port value.
    val config = forwardedPort.configuration
    return if (config.isPerClientReversedForwardedPort)
      createReversePortLocalUrlLink(lifetime, localPortValue)
    else
      createDirectPortLocalUrlLink(lifetime, localPortValue, remotePortValue)
  }

  /**
   * Creates a link to the url of the remote port.
   */
  private fun createDirectPortLocalUrlLink(lifetime: Lifetime, localPortValue: String, remotePortValue: String): BeLink {
    // The link shows the local port value, while its target is the decoded prefix followed by the
    // remote port value.
    return link(localPortValue, lifetime,
                decodeString(1044234690 - 55318, 1044103620 + 57415, 20174505553960L.toInt()) + remotePortValue)
  }

  /**
   * Creates a link for a reversed port that opens the url in the browser of the controller client.
   */
  private fun createReversePortLocalUrlLink(lifetime: Lifetime, localPortValue: String): BeLink {
    // The action runs when the link is clicked. It looks up the controller session at that moment
    // and fires openUrlInBrowser on that session's port forwarding model, with the decoded prefix
    // plus the local port value.
    return link(localPortValue, lifetime) {
      val clientSession = getControllerSession(application)
      clientSession.protocol.portForwardingModel.openUrlInBrowser.fire(
        decodeString(1078706100 - 14465, 1078706100 + 15173, 15918227513020L.toInt()) + localPortValue)
    }
  }

  /**
   * Binds the text box to the given property and validates it with remotePortTextBoxValidator.
   * Every validation result updates myHasError, so an invalid remote port marks the row as having
   * an error.
   */
  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    return portProperty.textBox(lifetime).withValidationRule(lifetime, remotePortTextBoxValidator).also {
      it.validationResult.advise(lifetime) { validationResult ->
        myHasError.set(validationResult.state != ValidationStates.validationPassed)
      }
    }
  }

  /**
   *  Creates a grid holding the local port control or its link, updated with the port status
   */
  protected fun createLocalPortWithUrl(lifetime: Lifetime, remotePortValueTextBox: BeTextBox, nameTextBox: BeTextBox): BeGrid {
    // The grid starts empty, and its single element is replaced by whichever handler fired last:
    // the status change, the port change or the read-only flag.
    val localPortWithUrlGrid = horizontalGrid { }

    // Each status change first resets the row from the current port and then redraws the cell, so
    // the name and description subscriptions are rebound before the new content appears.
    fun advisePortStatusChange(status: PortForwardingStatus) {
      reset()
      updatePortStatus(status, remotePortValueTextBox, localPortWithUrlGrid)
    }

    statusProperty.status.advise(lifetime, ::advisePortStatusChange)

    // An exposed port always shows its url link, whatever its status; any other port, including
    // null, is redrawn from the current status. The cast expects an exposed configuration to be a
    // UrlExposure, and any other type would throw ClassCastException.
    forwardedPortProperty.advise(lifetime) {
      if (it != null && it.configuration.isExposedPort) {
        updateRowAsExposed(it.configuration as PortConfiguration.UrlExposure, remotePortValueTextBox, localPortWithUrlGrid)
      }
      else {
        updatePortStatus(statusProperty.status.value, remotePortValueTextBox, localPortWithUrlGrid)
      }
    }

    // Only the switch to true is handled here; this code does not re-enable the controls when the
    // flag turns false again.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(remotePortValueTextBox, localPortWithUrlGrid, nameTextBox)
    }

    return localPortWithUrlGrid
  }

  /**
   * Checks that the string is a port number within the valid ports range.
   */
  protected fun validatePortString(portString: String): ValidationCheckResult {
    val salt = 96179553460286L.toInt()
    val portNumber = portString.toIntOrNull()

    if (portNumber == null) {
      val errorMessage = SplitBackendBundle.message(decodeString(-1944161310 - 14884, -1944161310 - 12425, salt))
      return ValidationCheckResult(errorMessage, states = ValidationStates.validationError)
    }

    if (!portNumber.isPortNumberValid()) {
      val errorMessage = PlatformSplitBundle.message(decodeString(-1944161310 - 14883, -1944161310 - 16865, salt), portNumber,
                                                     PortForwardingConfiguration.validPortsRange.toString())
      return ValidationCheckResult(errorMessage, states = ValidationStates.validationError)
    }

    return ValidationCheckResult(states = ValidationStates.validationPassed)
  }

  /**
   * Validates the local port value: it must be blank or a valid port that is not already forwarded on the frontend.
   */
  open val localPortTextBoxValidator: ((String) -> ValidationCheckResult)
    get() = { portString ->
      when {
        // A blank local port is accepted, so the local side may be left empty.
        portString.isBlank() -> ValidationCheckResult(states = ValidationStates.validationPassed)
        validatePortString(portString).states == ValidationStates.validationPassed -> {
          val portNumber = portString.toIntOrNull()
          when {
            portNumber == null -> {
              val errorMessage = SplitBackendBundle.message(
                decodeString(-1605476430 + 11202, -1605476430 + 37993, 74816724849345L.toInt()))
              ValidationCheckResult(errorMessage, states = ValidationStates.validationError)
            }
            // A valid port is still rejected when the controller session's port forwarding manager
            // already holds a frontend forwarding for it.
            portNumber.isFrontendPortAlreadyForwarded() -> {
              val errorMessage = SplitBackendBundle.message(
                decodeString(-1605476430 + 11205, 1605476430 - 35743, 74816724849345L.toInt()))
              ValidationCheckResult(errorMessage, states = ValidationStates.validationError)
            }
            else -> ValidationCheckResult(states = ValidationStates.validationPassed)
          }
        }
        else -> {
          // Returns the same failure that validatePortString reported.
          validatePortString(portString)
        }
      }
    }

  /**
   * Validates the remote port value: it must be a valid port that is not already forwarded on the backend.
   */
  open val remotePortTextBoxValidator: ((String) -> ValidationCheckResult)
    get() = { portString ->
      when {
        // Unlike the local port, the remote port may not be blank, since a blank string fails
        // validatePortString.
        validatePortString(portString).states != ValidationStates.validationPassed -> {
          validatePortString(portString)
        }
        // toInt cannot throw here, because the first branch already sent every non-integer string
        // to the error result.
        portString.toInt().isBackendPortAlreadyForwarded() -> {
          val errorMessage = SplitBackendBundle.message(
            decodeString(-2106688110 + 27663, -2106688110 + 3473, 93950302924822L.toInt()))
          ValidationCheckResult(errorMessage, states = ValidationStates.validationError)
        }
        else -> ValidationCheckResult(states = ValidationStates.validationPassed)
      }
    }

  /**
   * This check and the frontend one below read the controller session's current forwardings on
   * every call, so they see ports added after the row was built.
   */
  private fun Int.isBackendPortAlreadyForwarded(): Boolean {
    val controllerSession = getControllerSession(application)
    val currentForwardings = PerClientPortForwardingManager.getInstance(controllerSession).ports
    return ForwardedPortsFilter.filterBackendForwardedPorts(currentForwardings, this).isNotEmpty()
  }

  private fun Int.isFrontendPortAlreadyForwarded(): Boolean {
    val controllerSession = getControllerSession(application)
    val currentForwardings = PerClientPortForwardingManager.getInstance(controllerSession).ports
    return ForwardedPortsFilter.filterFrontendForwardedPorts(currentForwardings, this).isNotEmpty()
  }

  /**
   * Updates the local port element of the grid, the tooltip and the status icon
   * depending on the port forwarding status (success, error or pending).
   */
  private fun updatePortStatus(status: PortForwardingStatus, remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid) {
    // The error icon and message are the defaults, so a Success with no bound port keeps them, and
    // the grid keeps its current content, while the remote port box is still disabled.
    var statusIcon: Icon = AllIcons.General.BalloonError
    var tooltipText: String = ForwardedPortUiData.errorTooltipMessage

    val forwardedPort = forwardedPortProperty.value
    val localPortValue = localPortValueProperty.value
    val remotePortValue = remotePortValueProperty.value

    when (status) {
      is PortForwardingStatus.Error -> {
        statusIcon = ForwardedPortUiData.errorIcon
        tooltipText = ForwardedPortUiData.errorTooltipMessage
        localPortWithUrlGrid.setElement(label(ForwardedPortUiData.errorTooltipMessage))
      }
      is PortForwardingStatus.Success -> {
        // On success the remote port can no longer be edited, and the local side becomes a link.
        remotePortValueTextBox.enabled.set(false)
        if (forwardedPort != null) {
          val localUrlLink = createLocalUrlLink(lifetime, forwardedPort, localPortValue, remotePortValue)
          localPortWithUrlGrid.setElement(localUrlLink)
          statusIcon = forwardedPort.presentation.icon ?: forwardedIcon
          tooltipText = forwardedPort.presentation.tooltip ?: ForwardedPortUiData.forwardedStateTooltipMessage
        }
      }
      is PortForwardingStatus.Pending -> {
        // Pending builds a fresh, validated local port text box on each call, and its validation
        // results also feed myHasError.
        statusIcon = status.defaultIcon
        tooltipText = status.getMessage(forwardedPort)
        val localPortTextBox = localPortValueProperty.textBox(lifetime).withValidationRule(lifetime, localPortTextBoxValidator)
        localPortTextBox.validationResult.advise(lifetime) { validationResult ->
          myHasError.set(validationResult.state != ValidationStates.validationPassed)
        }
        localPortWithUrlGrid.setElement(localPortTextBox)
      }
    }

    // Tooltip and icon are written after the branch, so every status ends with a matching pair.
    tooltipProperty.set(tooltipText)
    statusProperty.icon.set(statusIcon)
  }

  private fun updateRowAsReadonly(remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid, nameTextBox: BeTextBox) {
    // Without a bound port, the grid keeps whatever content it had and is only disabled.
    tooltipProperty.set(ForwardedPortUiData.readOnlyTooltipText)
    val forwardedPort = forwardedPortProperty.value
    if (forwardedPort != null) {
      val localUrlLink = createLocalUrlLink(lifetime, forwardedPort, localPortValueProperty.value, remotePortValueProperty.value)
      localPortWithUrlGrid.setElement(localUrlLink)
    }
    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  private fun updateRowAsExposed(portConfiguration: PortConfiguration.UrlExposure,
                                 remotePortValueTextBox: BeTextBox,
                                 localPortUrlGrid: BeGrid) {
    // The exposed url replaces the local port value, so both the link text and its target are the
    // url.
    localPortValueProperty.set(portConfiguration.exposedUrl)
    val exposedLink = link(localPortValueProperty.value, lifetime, portConfiguration.exposedUrl)
    localPortUrlGrid.setElement(exposedLink)
    remotePortValueTextBox.enabled.set(false)
    localPortUrlGrid.enabled.set(false)
  }

  /**
   * Holds the shared icons and tooltip messages, and the helpers that turn the encoded tables into
   * message keys and log text, caching each decoded string by slot.
   */
  companion object {
    /** Offsets picked by the first character of an encoded string in [decodeString]. */
    private val STRING_OFFSETS = intArrayOf(
      191, 59, 38, 84, 190, 24, 49, 53, 247, 30,
      22, 119, 126, 64, 117, 2, 43, 226, 51, 141,
      202, 5, 153, 129, 243, 87, 213, 242, 123, 228,
      90, 36, 199, 6, 68, 121, 130, 156, 185, 155,
      225, 245, 134, 133, 33, 127, 163, 44, 142, 205,
      114, 137, 165, 56, 237, 71, 40, 57, 115, 203,
      227, 35, 195, 184, 19, 188, 79, 164, 74, 175,
      107, 151, 174, 148, 178, 0, 197, 55, 72, 215,
      15, 73, 88, 112, 32, 219, 104, 233, 37, 61,
      98, 54, 62, 255, 217, 7, 42, 234, 122, 251,
      210, 67, 110, 81, 111, 16, 93, 108, 89, 31,
      254, 152, 28, 99, 201, 154, 12, 252, 176, 1,
      78, 198, 144, 131, 4, 45, 171, 113, 66, 177,
      82, 244, 212, 235, 124, 206, 230, 26, 65, 83,
      39, 140, 14, 253, 145, 159, 220, 52, 21, 223,
      222, 91, 116, 241, 143, 172, 207, 92, 102, 48,
      100, 80, 204, 193, 161, 240, 10, 221, 187, 101,
      216, 132, 248, 46, 125, 182, 173, 249, 200, 192,
      232, 70, 106, 23, 209, 183, 211, 34, 41, 224,
      150, 189, 103, 208, 85, 8, 109, 162, 229, 179,
      50, 18, 69, 250, 146, 214, 11, 158, 218, 97,
      238, 13, 29, 166, 9, 58, 128, 160, 94, 186,
      105, 147, 168, 96, 138, 139, 170, 246, 236, 47,
      3, 231, 77, 118, 196, 27, 239, 75, 157, 86,
      25, 120, 63, 194, 167, 181, 76, 135, 60, 20,
      149, 136, 95, 180, 17, 169,
    )

    /** Offsets picked by the first character of an encoded string in [decodeTooltipString]. */
    private val TOOLTIP_STRING_OFFSETS = intArrayOf(
      153, 182, 190, 180, 110, 93, 226, 5, 217, 120,
      220, 152, 223, 103, 45, 206, 65, 105, 225, 186,
      235, 189, 123, 21, 210, 132, 89, 232, 20, 245,
      64, 98, 157, 81, 69, 234, 53, 209, 185, 214,
      134, 125, 141, 58, 231, 41, 216, 72, 242, 51,
      197, 130, 24, 151, 193, 113, 142, 158, 9, 10,
      101, 166, 208, 177, 76, 174, 114, 22, 48, 78,
      99, 207, 111, 19, 106, 139, 240, 184, 202, 135,
      192, 138, 239, 164, 100, 140, 37, 91, 146, 254,
      221, 49, 1, 59, 97, 35, 56, 109, 52, 230,
      246, 36, 128, 96, 127, 154, 14, 108, 2, 11,
      115, 118, 237, 149, 229, 23, 104, 67, 107, 136,
      95, 66, 252, 29, 233, 247, 236, 82, 213, 12,
      28, 131, 94, 178, 194, 211, 249, 3, 4, 74,
      199, 117, 241, 204, 253, 32, 251, 112, 16, 167,
      88, 46, 38, 244, 198, 195, 40, 43, 77, 17,
      79, 168, 30, 203, 0, 68, 47, 150, 60, 87,
      219, 191, 170, 228, 147, 161, 227, 201, 218, 25,
      243, 133, 255, 144, 122, 205, 248, 61, 84, 137,
      55, 200, 6, 15, 126, 175, 250, 165, 27, 26,
      50, 129, 70, 18, 42, 8, 171, 187, 57, 13,
      33, 172, 34, 63, 73, 156, 215, 159, 163, 39,
      31, 176, 44, 116, 62, 80, 90, 196, 124, 169,
      183, 85, 121, 148, 92, 102, 238, 162, 179, 212,
      7, 83, 54, 222, 119, 155, 143, 86, 224, 181,
      173, 75, 188, 145, 71, 160,
    )

    /**
     * Filled once when the companion is initialized; the second readSegments call continues at the
     * index returned by the first.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(40).also {
      val next = readSegments("", 8, 52, intArrayOf(80, 87, 14, 12, 6, 121, 73), it, 0)
      readSegments("", 12, 124, intArrayOf(80, 87, 14, 12, 6, 121, 73), it, next)
    }
    /**
     * Cache of decoded results, indexed by the same slot as encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(40)

    /**
     * Tooltip message keys have their own table, mask and offset table, and are cached in
     * decodedTooltipStrings.
     */
    private val encodedTooltipStrings: Array<String?> = arrayOfNulls<String>(3).also {
      readSegments("", 59, 118, intArrayOf(76, 67, 5, 117, 125, 32, 87), it, 0)
    }
    private val decodedTooltipStrings = arrayOfNulls<String>(3)

    private val LOG: Logger = Logger.getInstance(Companion::class.java)

    private val errorIcon: Icon = AllIcons.General.BalloonError
    private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

    /**
     * These are getters rather than stored values, so the bundle is queried on each access, while
     * the decoded key itself is cached by decodeTooltipString.
     */
    private val errorTooltipMessage: String
      get() = SplitBackendBundle.message(
        decodeTooltipString(1749260220 + 58352, -1749260220 - 48874, 129112761203082L.toInt()))

    private val forwardedStateTooltipMessage: String
      get() = SplitBackendBundle.message(
        decodeTooltipString(-44563800 - 13883, -44563800 - 3919, 67637100400202L.toInt()))

    private val readOnlyTooltipText: String
      get() = SplitBackendBundle.message(
        decodeTooltipString(-1923059040 - 753, -1923059040 - 11870, 52783225007499L.toInt()))

    /**
     * Both ends of validPortsRange are inclusive, so a number equal to first or to last passes.
     */
    private fun Int.isPortNumberValid(): Boolean {
      val portValidRange = PortForwardingConfiguration.validPortsRange
      if (this > portValidRange.last) return false
      return this >= portValidRange.first
    }

    /**
     * Reads the length-prefixed segments of [blob] into [target] starting at [startIndex],
     * each character XOR-ed with [key] and the repeating [pattern]. Returns the next free index.
     */
    private fun readSegments(blob: String, firstLength: Int, key: Int, pattern: IntArray,
                             target: Array<String?>, startIndex: Int): Int {
      // The first segment's length is firstLength. After each segment, the next character of blob
      // holds the length of the following segment, and the loop ends once the offset reaches the
      // end of blob.
      var index = startIndex
      var length = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          // Each character is XOR-ed with key XOR the pattern value at its position modulo the
          // pattern size, so with a seven-entry pattern the eighth character reuses the first
          // entry.
          chars[position] = (chars[position].code xor (key xor pattern[position % pattern.size])).toChar()
        }
        // Segments are stored in consecutive slots, and the returned index lets a later call
        // append after them.
        target[index++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) return index
        length = blob[offset].code
      }
    }

    private fun decodeString(index: Int, seed: Int, salt: Int): String =
      decode(encodedStrings, decodedStrings, STRING_OFFSETS, 0x5994, index, seed, salt)

    private fun decodeTooltipString(index: Int, seed: Int, salt: Int): String =
      decode(encodedTooltipStrings, decodedTooltipStrings, TOOLTIP_STRING_OFFSETS, 0x226, index, seed, salt)

    /**
     * Decodes the string selected by [index] and [salt] once and caches it in [decoded].
     */
    private fun decode(encoded: Array<String?>, decoded: Array<String?>, offsets: IntArray, mask: Int,
                       index: Int, seed: Int, salt: Int): String {
      // The slot is index XOR salt XOR the table's mask, kept to the low 16 bits, and it must fall
      // inside the table. A cached result is returned without decoding again.
      val slot = (index xor salt xor mask) and 0xffff
      decoded[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      // The low byte of the first encoded character picks an entry from the offsets table, and
      // that entry is subtracted from both starting keys.
      val offset = offsets[chars[0].code and 0xff]
      val mixedSeed = seed xor salt
      // Even and odd positions use separate keys, taken from the low byte and the second byte of
      // seed XOR salt, and wrapped into 0..255 when the subtraction goes negative; for example, a
      // byte of 10 with offset 30 gives 236.
      var evenKey = (mixedSeed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixedSeed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // After each character, the key is rotated right by three bits within a byte and XOR-ed
          // with the decoded character. Every character therefore depends on the earlier
          // characters of the same parity; for example, key 1 rotates to 32 before the mix.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The result is interned and stored, so later calls that reach the same slot return the same
      // instance.
      val result = String(chars).intern()
      decoded[slot] = result
      return result
    }
  }
}
