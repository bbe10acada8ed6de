/*
 * Serves SSH agent requests that arrive over the client protocol model, listing identities and
 * signing data, on a background scheduler tied to the session lifetime. Each request first goes
 * through configureConnectionWithUserNotification, which returns null when forwarding is switched
 * off. Otherwise it reuses stored connection parameters if they pass validation, or shows a modal
 * dialog on the UI thread and saves the user's answer. createConnectionFromParams then builds the
 * connection either from an isolated agent loaded with one key file or from the local agent.
 * Refusals and errors become notifications plus empty or failure replies, never failed tasks, and
 * all log and notification texts are looked up through decodeString.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.frontend.FrontendWindowStates
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlin.collections.emptyList

/**
 * Registered as a client session listener; the coroutine scope is used only to build the
 * authorization dialog.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  companion object {
    // lookup table used by decodeString
    private val SHIFT_TABLE = intArrayOf(
      200, 191, 145, 46, 228, 183, 19, 221, 93, 33, 5, 133, 53, 81, 42, 213,
      219, 141, 67, 212, 104, 128, 72, 186, 32, 167, 252, 144, 115, 74, 155, 181,
      245, 159, 84, 0, 68, 65, 188, 250, 106, 235, 232, 174, 199, 192, 122, 240,
      30, 153, 136, 92, 9, 202, 173, 18, 89, 38, 22, 163, 107, 214, 210, 78,
      66, 255, 50, 41, 162, 154, 180, 172, 124, 91, 112, 218, 247, 26, 195, 208,
      94, 63, 70, 238, 39, 140, 62, 138, 29, 77, 10, 251, 209, 204, 246, 58,
      176, 160, 231, 54, 190, 175, 147, 21, 165, 194, 220, 197, 82, 120, 55, 16,
      234, 211, 189, 11, 123, 184, 135, 114, 125, 101, 17, 8, 108, 76, 143, 177,
      139, 90, 225, 150, 243, 110, 28, 1, 73, 12, 164, 13, 34, 215, 185, 103,
      59, 182, 56, 60, 168, 193, 3, 187, 35, 230, 121, 130, 132, 6, 239, 253,
      113, 98, 237, 226, 198, 83, 111, 40, 236, 85, 227, 109, 49, 157, 196, 80,
      248, 31, 233, 47, 15, 69, 99, 95, 118, 254, 203, 48, 87, 75, 117, 24,
      57, 44, 45, 161, 51, 146, 2, 142, 207, 205, 217, 152, 86, 126, 97, 71,
      179, 37, 178, 64, 148, 201, 170, 36, 249, 4, 61, 242, 156, 96, 222, 244,
      223, 88, 216, 105, 127, 158, 129, 119, 23, 116, 100, 206, 43, 134, 79, 241,
      25, 169, 166, 171, 149, 224, 229, 137, 20, 52, 7, 102, 14, 151, 131, 27
    )

    // per-position mask used when unpacking the string table
    private val CHUNK_MASK = intArrayOf(28, 26, 78, 71, 105, 42, 30)

    /**
     * Both arrays have 43 slots, so any index computed by decodeString must fall below 43;
     * decodedStrings caches results so each slot is decoded at most once.
     */
    private val encodedStrings = arrayOfNulls<String>(43)
    private val decodedStrings = arrayOfNulls<String>(43)

    /**
     * Companion initializers run in declaration order, so this block must stay above the
     * decodeString calls that follow; otherwise encodedStrings would still hold nulls and the `!!`
     * in decodeString would throw. The second pass continues at the index the first returned.
     */
    init {
      val count = unpackStrings("", 94, 0)
      unpackStrings("", 101, count)
    }

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)
    private val notificationGroupId = decodeString(1107388989, -1107371723, 40678742628591L.toInt())
    private val unknownError = decodeString(1107388990, 1107373997, 40678742628591L.toInt())

    // splits a packed block into length-prefixed chunks; the first chunk has length 14
    private fun unpackStrings(packed: String, key: Int, start: Int): Int {
      // Returns the next free slot in encodedStrings, which lets consecutive calls append without
      // overlapping.
      var index = start
      var position = 0
      var chunkLength = 14
      while (true) {
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles every 7 characters, so for example the character at j = 9 is xored
          // with key xor CHUNK_MASK[2], that is key xor 78.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
        }
        encodedStrings[index++] = String(chars).intern()
        position += chunkLength
        // After a chunk, the character at the new position is read as the next chunk's length and
        // skipped as a one-character prefix; the loop ends when position reaches or passes the end
        // of the packed block.
        if (position >= packed.length) return index
        chunkLength = packed[position].code
        position++
      }
    }

    /**
     * Looks up a slot by index, decodes it once with two rolling byte keys that alternate between
     * even and odd positions, then caches and interns the result.
     */
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must land inside the 43 slots.
      val index = (selector xor key xor 0x72fb) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The table entry chosen by the low byte of the first stored character shifts both
        // starting keys.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Subtracting the shift can go negative, so 256 is added to stay in 0..255; for example, a
        // low byte of 10 with a shift of 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then mixed with the character just
            // decoded, so every later character depends on the earlier output; 236 (0xEC) rotates
            // to 157 (0x9D) before the xor.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler ends with the lifetime, so handlers registered below stop running when the
    // session closes.
    val scheduler = createBackgroundScheduler(lifetime, this::class.java.name)
    val model = session.getProtocol().sshAgentProxyModel
    // Handlers are installed before enabled is published, so the other side never sees forwarding
    // enabled without handlers in place.
    initCallbacks(model, scheduler)
    model.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)
    // The nested disposable ties the subscription to the session lifetime, so setting changes stop
    // reaching a model that is gone.
    val messageBusConnection = application.messageBus.connect(lifetime.createNestedDisposable())
    messageBusConnection.subscribe(SshAgentForwardingSettingsListener.TOPIC, SshAgentForwardingSettingsListener {
      model.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)
    })
  }

  /**
   * Built on first use by a SpecifiedKey request and then shared by all later ones; the lambda
   * gives the connector a directory from MsysSshAgentBinariesLocator.
   */
  private val isolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  /**
   * Evaluated afresh on each access, so every call queries the connector factory again and
   * notifies the user each time no local agent is found.
   */
  private val sshAgentConnection: SshAgentConnection?
    get() {
      val stringKey = 128059827580281L.toInt()
      val connection = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
      if (connection != null) {
        if (logger.isTraceEnabled)
          logger.trace(decodeString(1082638200 + 24587, 1082638200 + 36991, stringKey) + connection.second)
        // The pair's first element becomes the agent backend; the second is used only in the trace
        // message.
        return SshAgentConnectionOverProxy(AgentProxy(connection.first))
      }
      else {
        if (logger.isDebugEnabled)
          logger.debug(decodeString(1082638200 + 24584, 1082638200 + 41300, stringKey), null)
        notify(PlatformFrontendSplitBundle.message(decodeString(1082638200 + 24585, -1082638200 - 40304, stringKey)),
               NotificationType.INFORMATION)
        return null
      }
    }

  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    // The handler never fails its task; a refusal, a missing connection or an exception all
    // produce an empty identity list.
    model.requestIdentities.set(null, scheduler) { lifetime, req ->
      val stringKey = 80058448578866L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decodeString(258207900 + 2872, -258207900 + 21001, stringKey))

      // A null connection (forwarding off, dialog cancelled, or creation failed) ends the request
      // here, before the agent is queried.
      val connection: SshAgentConnection = configureConnectionWithUserNotification(
        decodeString(258207900 + 2875, 258207900 - 21053, stringKey), req.requesterProcess) ?: return@set RdTask.fromResult(
        emptyList())

      try {
        val identities = connection.requestIdentities(req)
        RdTask.fromResult(identities)
      }
      catch (t: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decodeString(258207900 + 2874, -258207900 + 11116, stringKey), t.message
          ?: decodeString(258207900 + 2879, 258207900 - 15894, stringKey)), NotificationType.WARNING)
        logger.warn(decodeString(258207900 + 2893, -258207900 - 2567, stringKey), t)
        RdTask.fromResult(emptyList())
      }
    }

    // Mirrors the identity handler, except that refusals and errors reply with
    // FailureSignRequestResult instead of an empty list.
    model.signRequest.set(null, scheduler) { lifetime, req ->
      val stringKey = 35642807777075L.toInt()
      if (logger.isTraceEnabled)
        logger.trace(decodeString(-1125891300 + 49871, -1125760230 - 56888, stringKey) + req)

      val connection: SshAgentConnection = configureConnectionWithUserNotification(
        decodeString(-1125891300 + 49872, -1125891300 + 55062, stringKey), req.requesterProcess) ?: return@set RdTask.fromResult(
        FailureSignRequestResult())

      try {
        val signResult = connection.sign(req)
        if (logger.isTraceEnabled)
          logger.trace(decodeString(-1125891300 + 49873, -1125891300 + 59706, stringKey))
        RdTask.fromResult(signResult)
      }
      catch (t: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decodeString(-1125891300 + 49874, 1125760230 + 59117, stringKey), t.message
          ?: decodeString(-1125891300 + 49854, -1125760230 - 63123, stringKey)), NotificationType.WARNING)
        logger.warn(decodeString(-1125891300 + 49875, 1125760230 + 55661, stringKey), t)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Steps run in order: forwarding check, stored-parameter shortcut, dialog, then saving the
   * answer; only the dialog path can change the saved settings.
   */
  private fun configureConnectionWithUserNotification(operationComment: String,
                                                      requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 80364838657825L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(1705613910 - 11385, -1705613910 + 37963, stringKey))
      return null
    }

    // A missing window state is only traced and does not stop the request.
    if (FrontendWindowStates.getInstance().getFrontendWindowsWereShown() == null) {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(1705613910 - 11396, 1705613910 - 36914, stringKey))
    }

    // let's ask user about access

    val oldDialogAuthState: AuthDialogState = settings.lastDialogAuthState ?: AuthDialogState()

    //Do not open dialog if the parameters are empty
    val connectionParams = settings.connectionParams

    // Valid stored parameters skip the dialog entirely, so a later request with the same settings
    // never prompts the user.
    if (connectionParams != null && isConnectionParametersValid(connectionParams)) {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(1705613910 - 11395, 1705613910 - 28710, stringKey) + connectionParams)

      return createConnectionFromParams(connectionParams)
      }
    else {
      if (logger.isTraceEnabled)
        logger.trace(decodeString(1705613910 - 11398, 1705613910 - 7787, stringKey))
    }


    var used = false
    // invokeAndWait blocks this background thread until the modal dialog closes on the UI thread,
    // which is why `used` can be read right after.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, oldDialogAuthState, requesterProcess)
      used = dialog.show() == Messages.OK
      if (used) {
        // The values read below come from oldDialogAuthState, the object handed to the dialog, so
        // the user's choices reach it only through this call.
        dialog.applyChangesToState() // means that dialog state should be updated
      }
    }
    if (!used) {
      if (logger.isDebugEnabled)
        logger.debug("$operationComment${decodeString(1705613910 - 11397, 1705613910 - 27520, stringKey)}", null)
      return null
    }

    // Saved for every approved request, including one-time approvals, so the next dialog opens
    // with these choices.
    settings.lastDialogAuthState = oldDialogAuthState

    when (oldDialogAuthState.provideAccessType) {
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled){
          logger.trace(decodeString(1705613910 - 11392, -1705613910 + 38046, stringKey))
        }
      }
      ProvideAccessType.AllowForSession -> {
        // Only session-wide approval writes currentSessionParams; a one-time approval leaves it
        // unchanged.
        settings.currentSessionParams = oldDialogAuthState.connectionParams;
      }
    }

    return createConnectionFromParams(oldDialogAuthState.connectionParams);
  }

  /**
   * Returns null after notifying the user instead of throwing when the connection cannot be built.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 19450121697350L.toInt()
    when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          val agentConnector = isolatedAgentConnector
          // The connector is shared, so clearing first ensures keys added for an earlier request
          // do not stay loaded next to the new one.
          agentConnector.clearKeys()
          agentConnector.addSshKey(File(connectionParams.resolvedKeyPath))

          return SshAgentConnectionOverProxy(AgentProxy(agentConnector))
        }
        catch (throwable: Throwable) {
          logger.warn(decodeString(-1785173400 - 8123, 1785173400 + 13256, stringKey),throwable);
          notify(
            PlatformFrontendSplitBundle.message(
              decodeString(-1785173400 - 8124, -1785173400 - 19781, stringKey),
              throwable.message ?: decodeString(-1785173400 - 8121, -1785173400 - 26230, stringKey)
            ), NotificationType.INFORMATION
          )

          return null;
        }
      }

      ForwardingType.LocalAgent -> {
        try {
          // The getter may itself return null after notifying; the catch handles only exceptions
          // thrown while it runs.
          return sshAgentConnection
        }
        catch (throwable: Throwable) {
          logger.warn(decodeString(-1785173400 - 8120, 1785173400 + 4568, stringKey), throwable);
          notify(
            PlatformFrontendSplitBundle.message(
              decodeString(-1785173400 - 8117, -1785173400 - 19105, stringKey),
              throwable.message ?: decodeString(-1785173400 - 8118, 1785173400 + 12370, stringKey)
            ), NotificationType.INFORMATION
          )

          return null;
        }
      }
    }
  }

  /**
   * The group id and title are decoded on every call, and passing a null project makes the
   * notification application-wide.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val stringKey = 11985071221955L.toInt()
    Notification(
      decodeString(2112455190 + 23573, 2112455190 + 30376, stringKey),
      PlatformFrontendSplitBundle.message(decodeString(2112455190 + 23574, -2112455190 - 4092, stringKey)),
      message,
      notificationType
    ).notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; LocalAgent parameters always pass.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 11405723717217L.toInt()
    if (logger.isTraceEnabled){
      logger.trace(decodeString(-1709414940 - 10581, 1709414940 + 10397, stringKey) + connectionParams)
    }

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {

      // A blank keyPath becomes null, so for example keyPath "  " with an autodetected path falls
      // back to the autodetected one.
      val specifiedKeyPath = connectionParams.keyPath.nullize(true) ?: connectionParams.autodetectedKeyPath;
      if (specifiedKeyPath.isNullOrBlank()) {
        if (logger.isTraceEnabled){
          logger.trace(decodeString(-1709414940 - 10584, -1709414940 - 6029, stringKey) + connectionParams)
        }

        return false;
      }

      // Files.notExists is false when existence cannot be determined, so such a path still counts
      // as valid.
      if(Files.notExists(Path.of(specifiedKeyPath))){
        if(logger.isTraceEnabled){
          logger.trace(decodeString(-1709414940 - 10594, -1709414940 + 5363, stringKey) + specifiedKeyPath)
        }

        return false;
      }
    }

    if (logger.isTraceEnabled){
      logger.trace(decodeString(-1709414940 - 10593, -1709414940 + 577, stringKey))
    }

    return true;
  }
}
