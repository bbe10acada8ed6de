/*
 * Builds a control-center tab for a connection configuration widget: getControl obtains a model
 * tied to the given lifetime, subscribes it to proxy state and wire statistics, and keeps it in a
 * field that getModel() reads while that lifetime is alive. The UI is a vertically scrolling grid
 * with an enable checkbox and reset link, a label shown while disabled, and a connection panel of
 * ping rows, transport and wire state rows with drop buttons, and one editable row per connection
 * config property. The model's enabledProperty decides which of the last two is visible, and three
 * collapsible panels write their expanded state back into the model's componentState. Subclasses
 * supply the model and the two drop actions, and display strings are produced on demand by the
 * companion's decryptString.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigIntProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.ide.model.uiautomation.BeAbstractText
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType.Fill
import com.jetbrains.ide.model.uiautomation.BeSizingType.Fit
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

/**
 * Every private builder reads the model through getModel(), so none of them may run before
 * getControl has stored a model or after its lifetime has ended.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {

  /**
   * Assigned by the opening block of bracketIfAlive in getControl and reset to null when that
   * lifetime terminates; null at any other time.
   */
  private var model: ConnectionConfigInternalWidgetModel? = null

  // Names of stored properties that requireReset leaves out of the default-state comparison
  private val propertiesExpandState: Array<String> = arrayOf(
    decryptString(-812109720 - 31404, -812109720 + -(-21787 and 0xFFFF), 29502942482727L.toInt()),
    decryptString(-812109720 - 31403, 812109720 + 22540, 29502942482727L.toInt()),
    decryptString(-812109720 - 31402, 812109720 + 27845, 29502942482727L.toInt()),
    decryptString(-812109720 - 31401, -812109720 - 18460, 29502942482727L.toInt()),
  )

  /**
   * Availability comes only from the application-level service; the project argument is not
   * consulted.
   */
  override fun isAvailable(project: Project): Boolean {
    return service<ConnectionConfigurationWidgetService>().isAvailable()
  }

  /**
   * Called once per getControl, from the opening block of bracketIfAlive, so the returned model
   * lives under that same lifetime.
   */
  abstract fun getModel(
    lifetime: Lifetime,
    project: Project,
  ): ConnectionConfigInternalWidgetModel


  /**
   * Run by the button in the transport row; dropWire below is run by the button in the wire row.
   */
  abstract fun dropTransport(project: Project)
  abstract fun dropWire(project: Project)

  /**
   * Returns the stored model or throws IllegalStateException through error(), which is what any
   * builder or listener gets if it reaches the model outside the active lifetime.
   */
  protected fun getModel(): ConnectionConfigInternalWidgetModel {
    return model ?: error(decryptString(6422430 - (-19965 and 0xFFFF), 6422430 - (-14787 and 0xFFFF), 85933699295496L.toInt()))
  }

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // The opening block subscribes the model before storing it, and the closing block clears the
    // field when the lifetime ends; if the lifetime is already terminated the opening block does
    // not run and the field is not set.
    lifetime.bracketIfAlive({
      val model = getModel(lifetime, project)
      model.subscribeOnProxyState(lifetime)
      model.startWireStatsUpdater(lifetime)
      this.model = model
    }, {
      this.model = null
    })

    // Scrolls only vertically; the three sub-panels are built as separate values first so their
    // visibility can be toggled independently afterwards.
    return scrollablePanel(null, BeScrollbarPolicy.VERTICAL) {
      val enableTogglePanel = verticalGrid { this.enableTogglePanel(lifetime) }
      val disabledTextPanel = verticalGrid { this.disabledTextPanel() }
      val connectionPanel = verticalGrid {
        this.pingPanel(lifetime)
        this.connectionStatePanel(lifetime, project)
        this.connectionConfigPanel(lifetime)
        addAdditionalPanels(this, lifetime, project)
      }

      // An rd property's advise runs the handler with the current value and again on every change;
      // null or false shows the disabled text and hides the connection panel, true does the
      // reverse, so exactly one of the two is visible.
      getModel().enabledProperty.advise(lifetime) { enabled ->
        disabledTextPanel.setVisibility(enabled == null || enabled == false)
        connectionPanel.setVisibility(enabled == true)
      }

      verticalGrid {
        row { enableTogglePanel }
        row { disabledTextPanel }
        row { connectionPanel }
      }.withMargin(15, SUB_ITEM_MARGIN_LEFT, 20, SUB_ITEM_MARGIN_LEFT)
    }
  }

  /**
   * Extension point for further control configuration
   */
  open fun addAdditionalPanels(
    grid: VerticalGridBuilder, lifetime: Lifetime, project: Project,
  ) {
  }

  /**
   * Places the enable checkbox, bound to enabledProperty, and the reset link as two children of
   * one grid row, the link after the checkbox.
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(decryptString(1321447740 - (-8877 and 0xFFFF), 1321447740 - (-15731 and 0xFFFF), 139361777448811L.toInt())) {
        newRowChild(Fit, Fit) {
          checkbox(PlatformSplitBundle.message(decryptString(-1546494930 - -(-4165 and 0xFFFF), -1546494930 - -(-4446 and 0xFFFF), 121411681972072L.toInt())),
                   getModel().enabledProperty, lifetime)
        }
        existingRowChild(Fit, 1) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Example: with the service enabled and every compared componentState property at its default,
   * isEqualToDefault returns true and this returns false, so the reset link stays hidden; with the
   * service disabled it is false regardless of state.
   */
  private fun requireReset(): Boolean {
    return if (!service<ConnectionConfigurationWidgetService>().isEnabled) {
      false
    } else {
      !getModel().componentState.isEqualToDefault { property -> propertiesExpandState.none { it == property.name } }
    }
  }

  /**
   * The default filter accepts every property; if the filter leaves no properties, all() on the
   * empty list returns true and the state counts as default.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    return __getProperties().filter(filter).all { it.isEqualToDefault() }
  }

  /**
   * Shown only while enabledProperty is null or false, indented by DISABLED_LABEL_MARGIN_LEFT
   * rather than the sub-item margin.
   */
  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(decryptString(2033026770 - (-32433 and 0xFFFF), 2033026770 - 29858, 103167376400645L.toInt()))).withMargin(DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * Clicking runs resetConfiguration on the model; the link's visibility is recomputed by four
   * kinds of listeners below and once more at the end.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    val resetLink = link(PlatformSplitBundle.message(decryptString(-1172027940 - 6486, -1172027940 - 6440, 94507632396300L.toInt())), lifetime) {
      getModel().resetConfiguration()
    }

    // When enabled turns false the link is hidden; when it turns true it appears only if
    // requireReset reports non-default state.
    getModel().enabledProperty.advise(lifetime) { enable ->
      resetLink.setVisibility(enable == true && requireReset())
    }

    // An empty delay field makes the link visible even when requireReset is false; otherwise
    // visibility follows requireReset, and the UI delay below is handled the same way.
    getModel().delayPingDirectProperty.subscribeOnChange(lifetime) { durationEntry ->
      resetLink.setVisibility(durationEntry.value.isEmpty() || requireReset())
    }

    getModel().delayPingUiProperty.subscribeOnChange(lifetime) { durationEntry ->
      resetLink.setVisibility(durationEntry.value.isEmpty() || requireReset())
    }

    // One subscription per connection config property, so editing any of them re-evaluates
    // requireReset.
    getModel().connectionConfigProperties.forEach {
      it.subscribeOnChange(lifetime) {
        resetLink.setVisibility(requireReset())
      }
    }

    // Sets the starting visibility from requireReset alone, before any change event has been
    // delivered.
    resetLink.setVisibility(requireReset())
    return resetLink
  }

  /**
   * Holds the direct-ping row followed by the UI-ping row; the panel opens according to
   * componentState.pingPanelExpanded.
   */
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      verticalGrid(decryptString(-2139324540 - 6216, -2139324540 - 14953, 49480162591623L.toInt())) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }
        .inCollapsiblePanel(PlatformSplitBundle.message(decryptString(-2139324540 - 6215, 2139324540 + 11600, 49480162591623L.toInt())),
                            getModel().componentState.pingPanelExpanded)
        .also {
          // Copies every expand or collapse back into componentState, so a later build of this
          // control opens the panel the same way.
          it.isExpanded.advise(lifetime) { expanded -> getModel().componentState.pingPanelExpanded = expanded }
        }
    }
  }

  /**
   * Lays out five children in one grid row: the kind's description, the live ping time, a fixed
   * message label, the delay text box and its unit combo box.
   */
  private fun SpanGridBuilder.createPingRow(
    lifetime: Lifetime,
    kind: PingKind,
  ) {
    val timeValue = when (kind) {
      PingKind.DIRECT -> getModel().pingsDirectProperty
      PingKind.UI -> getModel().pingUiProperty
    }


    val delay = when (kind) {
      PingKind.DIRECT -> getModel().delayPingDirectProperty
      PingKind.UI -> getModel().delayPingUiProperty
    }

    // A delay that doesn't parse as a number is shown as an empty field
    if (delay.value.value.toLongOrNull() == null) {
      delay.value.set("")
    }

    newRowChild(Fit, Fit) {
      label(kind.description).withSubItemMargin()
    }
    // The label is cast to BeAbstractText so a monospace style can be applied, and given a minimum
    // width of 50.
    existingRowChild(Fit, 1) {
      (label(timeValue, lifetime) as BeAbstractText).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(50).withMargin(20)
    }
    existingRowChild(Fit, 1) {
      label(PlatformSplitBundle.message(decryptString(-1484629890 - -12911, 1484629890 - (-25865 and 0xFFFF), 4111768301140L.toInt()))).withMargin(25)
    }
    existingRowChild(Fit, 1) {
      // Two-way bound to the delay's string value; input is checked by
      // intValueTextBoxValidationRule on each edit.
      textBox(delay.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(5)
    }
    existingRowChild(Fit, 1) {
      durationUnitComboBox(lifetime, delay)
    }
  }

  /**
   * Groups the transport row and the wire row in a collapsible panel whose state is kept in
   * componentState.connectionStatePanelExpanded.
   */
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      verticalGrid(decryptString(1912180230 + (-4457 and 0xFFFF), -1912180230 + -(-24480 and 0xFFFF), 83071345219621L.toInt())) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }
        .inCollapsiblePanel(PlatformSplitBundle.message(decryptString(1912180230 + (-4460 and 0xFFFF), 1912180230 + (-30390 and 0xFFFF), 83071345219621L.toInt())),
                            getModel().componentState.connectionStatePanelExpanded)
        .also {
          // Writes expansion changes back into componentState, as for the ping panel.
          it.isExpanded.advise(lifetime) { expanded -> getModel().componentState.connectionStatePanelExpanded = expanded }
        }
    }
  }

  /**
   * The transport speed label uses Fill sizing, unlike the Fit sizing of the wire state label, so
   * it takes the spare width of its column.
   */
  private fun SpanGridBuilder.transportPanel(
    lifetime: Lifetime,
    project: Project,
  ) {
    newRowChild(Fit, Fit) {
      label(PlatformSplitBundle.message(decryptString(-544726920 - -23295, -544726920 - -4392, 111794248474569L.toInt()))).withSubItemMargin()
    }
    existingRowChild(Fill, 1) {
      (label(getModel().transportSpeedStateProperty, lifetime) as BeAbstractText).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(Fit, 1) {
      button(PlatformSplitBundle.message(decryptString(31325730 - (-9818 and 0xFFFF), 31325730 - (-2027 and 0xFFFF), 127869735043265L.toInt())), lifetime) {
        // The qualified this reaches the outer tab's dropTransport from inside the SpanGridBuilder
        // receiver.
        this@ConnectionConfigInternalWidgetTab.dropTransport(project)
      }.withMargin(20)
    }
  }

  private fun SpanGridBuilder.wirePanel(
    lifetime: Lifetime,
    project: Project,
  ) {
    newRowChild(Fit, Fit) {
      label(PlatformSplitBundle.message(decryptString(-2005108860 - 29878, -2005108860 - 18477, 84398112482930L.toInt()))).withSubItemMargin()
    }
    existingRowChild(Fit, 1) {
      (label(getModel().wireConnectionStateProperty, lifetime) as BeAbstractText).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(Fit, 1) {
      button(PlatformSplitBundle.message(decryptString(-1593942270 - 4608, 1593942270 + 14956, 32596100770225L.toInt())), lifetime) {
        // Same qualified call as the transport row, here to dropWire.
        this@ConnectionConfigInternalWidgetTab.dropWire(project)
      }.withMargin(20)
    }
  }

  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      verticalGrid(decryptString(-1175435760 - -(-13380 and 0xFFFF), -1175304690 + -(-641 and 0xFFFF), 30753141208446L.toInt())) {
        connectionControlPanel(this, lifetime)
      }
        .inCollapsiblePanel(PlatformSplitBundle.message(decryptString(-1175435760 - -(-13377 and 0xFFFF), 1175435760 - (-9482 and 0xFFFF), 30753141208446L.toInt())),
                            getModel().componentState.connectionConfigPanelExpanded)
        .also {
          // Writes expansion changes back into componentState.connectionConfigPanelExpanded.
          it.isExpanded.advise(lifetime) { expanded -> getModel().componentState.connectionConfigPanelExpanded = expanded }
        }
    }
  }

  /**
   * Only forwards to connectionConfigPanel with the same row builder.
   */
  private fun connectionControlPanel(thisRow: SpanGridBuilder, lifetime: Lifetime) {
    connectionConfigPanel(thisRow, lifetime)
  }

  /**
   * Adds one row per entry of connectionConfigProperties, in list order.
   */
  private fun connectionConfigPanel(thisRow: SpanGridBuilder, lifetime: Lifetime) {
    getModel().connectionConfigProperties.forEach { connectionConfigProperty ->
      thisRow.addConnectionConfigProperty(lifetime, connectionConfigProperty)
    }
  }

  /**
   * Each row is a name label, a numeric text box, and then either a unit combo box for duration
   * properties or a fixed suffix label for int properties.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(lifetime: Lifetime, connectionConfigProperty: ConnectionConfigProperty<*>) {
    newRowChild(Fit, Fit) {
      label(connectionConfigProperty.name).withSubItemMargin()
    }

    // A value that doesn't parse as a number is shown as an empty field
    if (connectionConfigProperty.value.value.toLongOrNull() == null) {
      connectionConfigProperty.value.set("")
    }

    existingRowChild(Fit, 1) {
      textBox(connectionConfigProperty.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(10)
    }
    // Chooses the trailing control by property subtype; any subtype other than the two listed
    // throws IllegalStateException while the panel is being built.
    val component: BeControl = when (connectionConfigProperty) {
      is ConnectionConfigDurationProperty -> {
        durationUnitComboBox(lifetime, connectionConfigProperty)
      }
      is ConnectionConfigIntProperty -> {
        // Wraps the suffix in a new Property once, so the label shows the suffix as it was at
        // build time.
        label(Property(connectionConfigProperty.suffix), lifetime)
      }
      else -> {
        error(decryptString(27131490 - 18140, -27131490 - -21927, 136919235302159L.toInt()))
      }
    }
    existingRowChild(Fit, 1) {
      component.withMargin(5)
    }
  }

  /**
   * Example: "abc" fails with the first message, "-5" with the second, "0" passes; "3000000000"
   * survives the toLongOrNull check used when building rows but overflows Int here, so it fails
   * with the first message.
   */
  private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val value = valueString.toIntOrNull()
                ?: return ValidationCheckResult(decryptString(-652728600 - 29626, -652728600 - 30267, 51334101866406L.toInt()))
    if (value < 0) {
      return ValidationCheckResult(decryptString(-652728600 - 29631, 652728600 + 14140, 51334101866406L.toInt()))
    }
    return ValidationCheckResult(null, null, ValidationStates.validationPassed)
  }

  private fun durationUnitComboBox(lifetime: Lifetime, connectionConfigProperty: ConnectionConfigDurationProperty): BeControl {
    // Bound two-way to the property's unit; the options are
    // ConnectionConfigInternalWidgetModel.durationUnitValues, each shown as its shorten() text,
    // and the box is capped at 150 wide.
    return combobox(connectionConfigProperty.unit, lifetime, ConnectionConfigInternalWidgetModel.durationUnitValues) { label(it.shorten()) }
      .withMargin(5).withMaxSize(150)
  }

  /**
   * Applies SUB_ITEM_MARGIN_LEFT, which also serves as the left and right margin of the outer grid
   * in getControl.
   */
  protected fun BeControl.withSubItemMargin(): BeControl =
    withMargin(SUB_ITEM_MARGIN_LEFT)

  /**
   * Short display text for a [DurationUnit]; units other than [DurationUnit.MILLISECONDS] show their enum name.
   */
  @NlsSafe
  private fun DurationUnit.shorten(): String {
    // Only MILLISECONDS gets a decoded string; every other unit falls back to its enum name.
    return when (this) {
      DurationUnit.MILLISECONDS -> decryptString(-606985170 - -(-15573 and 0xFFFF), -606985170 - -(-25936 and 0xFFFF), 55392800162772L.toInt())
      else -> name
    }
  }

  companion object {
    private const val SUB_ITEM_MARGIN_LEFT = 20
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    /**
     * Holds 44 slots filled by the init block; decodedStrings is a parallel cache that
     * decryptString fills one slot at a time.
     */
    private val packedStrings = arrayOfNulls<String>(44)
    private val decodedStrings = arrayOfNulls<String>(44)

    // Unpacks the string table: each blob is a run of chunks, every chunk after the first is prefixed by its length
    init {
      // Next free slot; it keeps counting across both blobs, so the second blob's chunks follow
      // the first blob's.
      var count = 0
      // Each triple gives a blob, the length of its first chunk and the seed that unmasks its
      // characters.
      for ((blob, firstLength, seed) in listOf(Triple("", 17, 12), Triple("", 73, 93))) {
        var chunkLength = firstLength
        // Starts at -1 because it is incremented before each read: the first chunk starts at 0,
        // and for later chunks the increment steps past the length character.
        var position = -1
        while (true) {
          position++
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          var index = 0
          do {
            // Cycles through seven mask values by character index, so indices 0, 7 and 14 share a
            // mask.
            val mask = when (index % 7) {
              0 -> 42
              1 -> 8
              2 -> 75
              3 -> 17
              4 -> 28
              5 -> 54
              else -> 85
            }
            // Each character is xored with the seed combined with the mask, which keeps it within
            // the 16-bit char range.
            chars[index] = (chars[index].code xor (seed xor mask)).toChar()
            index++
          } while (index < chars.size)
          packedStrings[count++] = String(chars).intern()
          position += chunkLength
          if (position >= blob.length) break
          // The character after a chunk gives the next chunk's length as its code; the loop stops
          // once the position reaches the blob's end.
          chunkLength = blob[position].code
        }
      }
    }

    // Decodes a packed string on first use and caches the result
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // Combines the three arguments with a fixed constant and keeps the low 16 bits; the result
      // must fall in 0..43 or the array access throws.
      val slot = (index xor seed xor 0xffffa49b.toInt()) and 0xffff
      // Returns the cached string, so each slot is decoded at most once.
      decodedStrings[slot]?.let { return it }
      // Throws NullPointerException if the init block left this slot empty.
      val chars = packedStrings[slot]!!.toCharArray()
      // The low byte of the first packed character picks a shift from this 256-entry table; only
      // 255 reaches the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 210; 1 -> 97; 2 -> 149; 3 -> 9; 4 -> 150; 5 -> 254; 6 -> 157; 7 -> 67
        8 -> 241; 9 -> 152; 10 -> 12; 11 -> 13; 12 -> 69; 13 -> 113; 14 -> 192; 15 -> 197
        16 -> 205; 17 -> 242; 18 -> 19; 19 -> 118; 20 -> 89; 21 -> 74; 22 -> 112; 23 -> 16
        24 -> 186; 25 -> 33; 26 -> 109; 27 -> 255; 28 -> 47; 29 -> 171; 30 -> 216; 31 -> 169
        32 -> 50; 33 -> 139; 34 -> 72; 35 -> 20; 36 -> 133; 37 -> 90; 38 -> 110; 39 -> 7
        40 -> 14; 41 -> 76; 42 -> 220; 43 -> 41; 44 -> 102; 45 -> 243; 46 -> 177; 47 -> 18
        48 -> 64; 49 -> 248; 50 -> 204; 51 -> 91; 52 -> 141; 53 -> 229; 54 -> 70; 55 -> 170
        56 -> 246; 57 -> 123; 58 -> 194; 59 -> 10; 60 -> 221; 61 -> 25; 62 -> 129; 63 -> 199
        64 -> 65; 65 -> 63; 66 -> 131; 67 -> 136; 68 -> 81; 69 -> 235; 70 -> 217; 71 -> 227
        72 -> 249; 73 -> 219; 74 -> 142; 75 -> 196; 76 -> 183; 77 -> 54; 78 -> 187; 79 -> 1
        80 -> 53; 81 -> 145; 82 -> 159; 83 -> 23; 84 -> 252; 85 -> 130; 86 -> 22; 87 -> 79
        88 -> 137; 89 -> 0; 90 -> 117; 91 -> 163; 92 -> 121; 93 -> 173; 94 -> 193; 95 -> 122
        96 -> 164; 97 -> 195; 98 -> 188; 99 -> 181; 100 -> 222; 101 -> 71; 102 -> 104; 103 -> 218
        104 -> 32; 105 -> 237; 106 -> 98; 107 -> 238; 108 -> 111; 109 -> 75; 110 -> 68; 111 -> 251
        112 -> 231; 113 -> 162; 114 -> 153; 115 -> 213; 116 -> 209; 117 -> 87; 118 -> 228; 119 -> 105
        120 -> 191; 121 -> 143; 122 -> 5; 123 -> 146; 124 -> 115; 125 -> 96; 126 -> 247; 127 -> 161
        128 -> 140; 129 -> 40; 130 -> 31; 131 -> 28; 132 -> 185; 133 -> 127; 134 -> 180; 135 -> 61
        136 -> 119; 137 -> 124; 138 -> 120; 139 -> 233; 140 -> 27; 141 -> 37; 142 -> 17; 143 -> 223
        144 -> 4; 145 -> 203; 146 -> 29; 147 -> 198; 148 -> 77; 149 -> 30; 150 -> 15; 151 -> 134
        152 -> 240; 153 -> 35; 154 -> 49; 155 -> 114; 156 -> 174; 157 -> 88; 158 -> 224; 159 -> 214
        160 -> 215; 161 -> 86; 162 -> 78; 163 -> 151; 164 -> 83; 165 -> 21; 166 -> 58; 167 -> 167
        168 -> 166; 169 -> 57; 170 -> 190; 171 -> 116; 172 -> 172; 173 -> 93; 174 -> 45; 175 -> 80
        176 -> 85; 177 -> 106; 178 -> 179; 179 -> 147; 180 -> 94; 181 -> 92; 182 -> 239; 183 -> 73
        184 -> 56; 185 -> 82; 186 -> 128; 187 -> 226; 188 -> 101; 189 -> 52; 190 -> 178; 191 -> 245
        192 -> 250; 193 -> 212; 194 -> 232; 195 -> 44; 196 -> 206; 197 -> 51; 198 -> 34; 199 -> 6
        200 -> 108; 201 -> 60; 202 -> 176; 203 -> 59; 204 -> 99; 205 -> 148; 206 -> 154; 207 -> 132
        208 -> 38; 209 -> 201; 210 -> 135; 211 -> 244; 212 -> 144; 213 -> 207; 214 -> 26; 215 -> 182
        216 -> 125; 217 -> 211; 218 -> 11; 219 -> 39; 220 -> 8; 221 -> 189; 222 -> 168; 223 -> 84
        224 -> 208; 225 -> 66; 226 -> 3; 227 -> 156; 228 -> 225; 229 -> 200; 230 -> 158; 231 -> 165
        232 -> 138; 233 -> 55; 234 -> 2; 235 -> 160; 236 -> 126; 237 -> 62; 238 -> 43; 239 -> 202
        240 -> 36; 241 -> 100; 242 -> 236; 243 -> 46; 244 -> 24; 245 -> 48; 246 -> 184; 247 -> 234
        248 -> 253; 249 -> 107; 250 -> 103; 251 -> 155; 252 -> 175; 253 -> 95; 254 -> 230
        else -> 42
      }
      val mixed = key xor seed
      // The low byte of key xor seed, minus the shift, wrapped into 0..255; for example 10 minus
      // 20 gives -10, which becomes 246.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Built the same way from the second byte of key xor seed.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys, and each key is updated from the character just
      // decoded, so every character depends on the ones before it at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and xors in the decoded character; a key of 8 rotates
          // to 1 before the xor.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached so later calls with the same slot return this exact instance.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
