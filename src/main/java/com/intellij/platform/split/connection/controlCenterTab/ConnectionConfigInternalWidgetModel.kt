/*
 * Builds the view model behind a connection-settings widget, turning ping values, transport speed
 * and connection state into UI strings, and turning user-edited durations into calls on the wire
 * storage or on `X`. Subclasses provide the wire storage, the two ping sources and the persisted
 * `componentState`. Construction loads saved values into the duration properties, then subscribes
 * them so later edits are written back, then starts the UI delay processor. Every change to a ping
 * delay goes through a parse callback first, so unparsable input is dropped. `enabledProperty` is
 * mirrored into the shared widget service, and the wire updates and speed readout check it.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.mapIntoUiProperty
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.platform.split.connection.B.W
import com.intellij.platform.split.connection.B.y.B.e
import com.intellij.platform.split.connection.Y.Y.B.X
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigDurationStateProperty
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.util.application
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
  protected val lifetime: Lifetime,
  private val project: Project
) {
  /**
   * Seeded from the service once; after that, writes flow from this property to the service (see
   * the advise in init), so external service changes arrive only via `subscribeOnProxyState`.
   */
  val enabledProperty: IProperty<Boolean> = Property(service<ConnectionConfigurationWidgetService>().isEnabled)

  /**
   * Both ping views map raw millisecond integers through `delayPresentation` on the UI thread, for
   * as long as `lifetime` lives.
   */
  val pingsDirectProperty: IPropertyView<String> = getDirectPings(project).mapIntoUiProperty(lifetime) { delayPresentation(it) }
  val pingUiProperty: IPropertyView<String> = getUiPings(project).mapIntoUiProperty(lifetime) { delayPresentation(it) }

  /**
   * Holds the direct delay after `toTransportDelay` conversion; the init block forwards each
   * change to the current session's entry, and each newly connected entry receives its current
   * value.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration> = Property(Duration.ZERO)
  /**
   * The trailing lambda runs on each edit; `toKotlinDurationOrNull` returning null (unparsable
   * text) means the edit is ignored rather than applied.
   */
  val delayPingDirectProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(
    lifetime, decryptString(633942743, 633952414, 20366100955421L.toInt()), unit = DurationUnit.MILLISECONDS) {
    it.toKotlinDurationOrNull()?.let { delay ->
      onDirectPingDelayChanged(delay)
    }
  }
  val delayPingUiProperty: ConnectionConfigDurationProperty = ConnectionPropertyFactory.createDurationProperty(
    lifetime, decryptString(633942740, -633945362, 20366100955421L.toInt()), unit = DurationUnit.MILLISECONDS) {
    it.toKotlinDurationOrNull()?.let { delay ->
      onUiPingDelayChanged(delay)
    }
  }

  /**
   * Only these two are ping-delay properties; `_allConfigProperties` joins them with the
   * connection ones for reset.
   */
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>> = arrayOf(delayPingDirectProperty, delayPingUiProperty)

  val transportSpeedStateProperty: IProperty<String> = Property("")

  /**
   * Computed once at construction; if the current client id has no entry, the result is a fixed
   * fallback property that never updates.
   */
  val wireConnectionStateProperty: IPropertyView<String> = run {
    val wireStorage = getWireStorage()

    val currentEntry = wireStorage.Y(ClientSessionsUtil.getCurrentSession(application).clientId)

    if (currentEntry != null) {
      // Every entry in the storage is subscribed, not just the current one, so any entry that
      // connects later still gets the stored one-side delay if the widget is enabled.
      for (entry in wireStorage.B_6()) {
        entry.B().B().connected.advise(lifetime) { connected ->
          if (connected) {
            if (service<ConnectionConfigurationWidgetService>().isEnabled) {
              entry.B().B().B_8()?.B_4()?.B(delayPingDirectOneSideProperty.value)
            }
          }
        }
      }

      currentEntry.B().B().B_4().mapIntoUiProperty(lifetime) { connectionState -> connectionState.toString() }
    }
    else {
      logger.error(decryptString(633942741, 633960877, 20366100955421L.toInt()))
      Property(W.c.toString())
    }
  }

  /**
   * Lazy, but `_connectionConfigProperties` and `applyValuesFromState` touch it during
   * construction, so it is created then anyway.
   */
  private val connectionIdleTimeoutProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, X.b()) {
      it.toKotlinDurationOrNull()?.let { delay ->
        X.a(delay)
      }
    }
  }

  private val pingsIntervalProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, X.O()) {
      it.toKotlinDurationOrNull()?.let { delay ->
        X.b(delay)
      }
    }
  }

  private val transportLifetimeTerminationDelayProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime, X.X()) {
      it.toKotlinDurationOrNull()?.let { delay ->
        X.B(delay)
      }
    }
  }

  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>> = arrayOf(connectionIdleTimeoutProperty, pingsIntervalProperty, transportLifetimeTerminationDelayProperty)

  /**
   * Scoped to the model's lifetime coroutine scope; `onUiPingDelayChanged` hands delays to it, and
   * the init block starts its processing loop.
   */
  private val uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

  private val _allConfigProperties: Array<ConnectionConfigProperty<*>>
    get() = _pingDelayProperties + connectionConfigProperties

  init {
    // Loading runs before subscribing, so restoring saved values does not write them straight back
    // into the state.
    applyValuesFromState()
    subscribeStateOnPropertiesChange()
    uiThreadDelayProcessor.launchUiDelaysProcessor()

    enabledProperty.adviseNotNull(lifetime) { enabled ->
      service<ConnectionConfigurationWidgetService>().isEnabled = enabled
    }

    // The elvis applies to the lookup result only: when the entry exists but the widget is
    // disabled, `let` yields Unit and nothing is logged; the info log fires only when no entry is
    // found.
    delayPingDirectOneSideProperty.advise(lifetime) { delay ->
      getWireStorage().B_5(ClientSessionsUtil.getCurrentSession(application).clientId)
        ?.let {
          if (service<ConnectionConfigurationWidgetService>().isEnabled) {
            it.B_4().B(delay)
          }
        }
      ?: logger.info(decryptString(1452556302, -1452564932, 51748608406489L.toInt()))
    }
  }

  abstract fun getWireStorage(): e

  abstract fun getDirectPings(project: Project): IPropertyView<Int>

  abstract fun getUiPings(project: Project): IPropertyView<Int>

  /**
   * The listener's state goes into `enabledProperty`, whose advise in init copies it into the
   * service, so proxy state changes reach both the UI and the service flag.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    application.messageBus.subscribe(
      lifetime,
      ConnectionConfigurationWidgetInternalListener.TOPIC,
      object : ConnectionConfigurationWidgetInternalListener {
        override fun onStateChanged(state: Boolean) {
          if (logger.isTraceEnabled) {
            logger.trace(PROXY_STATE_TRACE_MESSAGE + state)
          }

          enabledProperty.set(state)
        }
      }
    )
  }

  /**
   * Each loop launches a UI child and then waits 500 ms without awaiting it, so updates tick
   * roughly twice a second until the lifetime ends. Example: 800 yields kbps 0 and shows "800b/s";
   * 2048 yields kbps 2 and uses the kb/s form. A missing entry or a disabled widget clears the
   * text.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (isActive) {
        launchChildOnUi {
          val speedEntry = getWireStorage().B_5(ClientSessionsUtil.getCurrentSession(application).clientId)?.B()?.B()

          if (speedEntry != null && service<ConnectionConfigurationWidgetService>().isEnabled) {
            val bps = speedEntry.B_7()
            val kbps = bps / 1024
            if (kbps < 1) {
              transportSpeedStateProperty.set("${bps}b/s")
            }
            else {
              transportSpeedStateProperty.set("${kbps}kb/s")
            }
          }
          else {
            transportSpeedStateProperty.set("")
          }
        }
        delay(500)
      }
    }
  }

  /**
   * Only properties not already at their default are reset, which avoids needless change events
   * and state writes.
   */
  open fun resetConfiguration() {
    for (property in _allConfigProperties) {
      if (!property.isDefault()) {
        property.reset()
      }
    }
  }

  /**
   * Subclasses may override this to expose a different set; it is read each time and not cached.
   */
  open val connectionConfigProperties: Array<ConnectionConfigProperty<*>> get() = _connectionConfigProperties

  private fun subscribeStateOnPropertiesChange() {
    delayPingDirectProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingDirect)
    delayPingUiProperty.updateStatePropertyOnChange(lifetime, componentState.delayPingUi)

    connectionIdleTimeoutProperty.updateStatePropertyOnChange(lifetime, componentState.connectionIdleTimeout)
    pingsIntervalProperty.updateStatePropertyOnChange(lifetime, componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.updateStatePropertyOnChange(lifetime, componentState.transportLifetimeTerminationDelay)
  }

  private fun applyValuesFromState() {
    delayPingDirectProperty.applyStateProperty(componentState.delayPingDirect)
    delayPingUiProperty.applyStateProperty(componentState.delayPingUi)

    connectionIdleTimeoutProperty.applyStateProperty(componentState.connectionIdleTimeout)
    pingsIntervalProperty.applyStateProperty(componentState.pingsInterval)
    transportLifetimeTerminationDelayProperty.applyStateProperty(componentState.transportLifetimeTerminationDelay)
  }

  private fun onDirectPingDelayChanged(newDelay: Duration) {
    delayPingDirectOneSideProperty.set(newDelay.toTransportDelay())
  }

  private fun onUiPingDelayChanged(newDelay: Duration) {
    uiThreadDelayProcessor.setDelay(newDelay)
  }

  /**
   * Values of 1000 and above are passed to the format string as seconds (1500 becomes 1.5) and
   * padded to width 5; smaller values stay as milliseconds padded to width 4, so 250 becomes "
   * 250" before the suffix.
   */
  private fun delayPresentation(valueMs: Int): String {
    val salt = 43760157044272L.toInt()
    return if (valueMs >= 1000) {
      decryptString(1264721396, 1264737070, salt).format((valueMs / 1000.0)).padStart(5) + decryptString(1264721394, -1264731525, salt)
    }
    else {
      valueMs.toString().padStart(4) + decryptString(1264721397, -1264720338, salt)
    }
  }

  /**
   * Copies the persisted number as text plus its unit into the editable property; changes that
   * reach the parse callback go through the same path as user edits.
   */
  protected fun ConnectionConfigDurationProperty.applyStateProperty(property: ConnectionConfigDurationStateProperty) {
    value.set(property.value.toString())
    unit.set(property.unit)
  }

  protected fun ConnectionConfigDurationProperty.updateStatePropertyOnChange(
    lifetime: Lifetime,
    stateProperty: ConnectionConfigDurationStateProperty
  ) {
    // Text that is not a whole number is stored as 0, so "abc" or "1.5" persist as 0 in the saved
    // unit.
    subscribeOnChange(lifetime) { durationEntry ->
      val longValue = durationEntry.value.toLongOrNull() ?: 0L
      durationEntry.let {
        stateProperty.value = longValue
        stateProperty.unit = durationEntry.unit
      }
    }
  }

  abstract val componentState: ConnectionConfigurationWidgetState

  companion object {
    // Per-string shift used when decoding entries of the string table
    private val DECRYPT_SHIFTS = intArrayOf(
      150, 45, 81, 35, 176, 165, 93, 187, 51, 69, 159, 27, 12, 141, 38, 56,
      234, 244, 250, 76, 192, 36, 220, 114, 90, 232, 209, 13, 15, 207, 44, 97,
      71, 184, 237, 22, 138, 239, 247, 225, 224, 57, 171, 72, 126, 215, 161, 87,
      158, 191, 53, 213, 203, 214, 91, 95, 48, 84, 26, 104, 177, 205, 3, 231,
      49, 105, 195, 30, 55, 128, 137, 200, 83, 47, 179, 227, 178, 1, 96, 102,
      148, 42, 131, 218, 73, 147, 228, 115, 92, 156, 19, 175, 135, 145, 204, 197,
      59, 50, 245, 212, 74, 103, 46, 238, 217, 143, 11, 164, 144, 253, 167, 249,
      101, 116, 153, 198, 54, 170, 4, 166, 17, 133, 65, 89, 10, 183, 78, 110,
      246, 210, 61, 119, 28, 66, 113, 14, 208, 6, 216, 112, 107, 252, 235, 181,
      222, 130, 254, 123, 8, 182, 2, 98, 70, 43, 79, 99, 127, 151, 142, 154,
      20, 163, 189, 33, 21, 219, 221, 34, 86, 251, 180, 160, 29, 136, 100, 193,
      202, 240, 124, 185, 146, 77, 41, 139, 118, 108, 229, 32, 109, 121, 155, 226,
      82, 162, 248, 201, 125, 174, 168, 18, 236, 68, 5, 24, 233, 190, 16, 243,
      63, 40, 223, 80, 0, 75, 149, 85, 134, 199, 60, 7, 129, 241, 157, 140,
      88, 186, 9, 242, 132, 94, 62, 169, 230, 172, 64, 122, 39, 188, 25, 211,
      152, 194, 255, 37, 111, 120, 52, 196, 23, 58, 67, 106, 117, 31, 206, 173
    )

    // The string table is stored as two blobs of length-prefixed chunks, each blob with its own seed
    private val encryptedStrings: Array<String?> = run {
      // Walks each blob as chunks: the character after a chunk gives the next chunk's length. When
      // the first blob runs out, the loop switches to the second blob with its own seed and
      // starting length, and it stops after the second.
      val tableKey = intArrayOf(36, 95, 40, 12, 79, 93, 10)
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var blob = ""
      var chunkLength = 8
      var seed = 117
      var position = -1
      var lastBlob = false
      while (true) {
        position++
        strings[count++] = xorDecode(blob.substring(position, position + chunkLength), seed, tableKey)
        position += chunkLength
        if (position < blob.length) {
          chunkLength = blob[position].code
        }
        else if (lastBlob) {
          break
        }
        else {
          lastBlob = true
          blob = ""
          chunkLength = 13
          seed = 10
          position = -1
        }
      }
      strings
    }

    /**
     * Cache indexed like `encryptedStrings`; `decryptString` fills each slot on first use.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    private val logger = thisLogger()

    /**
     * Drops the two sub-millisecond units, leaving five units for the UI to offer.
     */
    val durationUnitValues: List<DurationUnit> = DurationUnit.entries.filter {
      it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS
    }

    private val PROXY_STATE_TRACE_MESSAGE = xorDecode("", 63, intArrayOf(82, 65, 63, 50, 80, 46, 17))

    /**
     * XOR with `seed xor key[i % key.size]` for each char, cycling the key; applying it twice with
     * the same arguments restores the input.
     */
    private fun xorDecode(encoded: String, seed: Int, key: IntArray): String {
      val chars = encoded.toCharArray()
      for (index in chars.indices) {
        chars[index] = (chars[index].code xor (seed xor key[index % key.size])).toChar()
      }
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decryptString(id: Int, keySeed: Int, salt: Int): String {
      // Only the low 16 bits of `id xor salt xor` the constant select the slot, so different
      // id/salt pairs can map to one cached entry.
      val index = (id xor salt xor 0xffffb3cf.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first char's low byte picks the shift from the table; it is subtracted from both
      // starting keys.
      val shift = DECRYPT_SHIFTS[chars[0].code and 0xff]
      val mixed = keySeed xor salt
      // The low byte of `keySeed xor salt` starts the even-position key and the second byte starts
      // the odd one; results below zero wrap by 256, e.g. byte 10 minus shift 20 gives 246.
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
          // Each key is rotated right by 3 within 8 bits and then XORed with the char just
          // produced, so every output char depends on all earlier chars at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }
}
