/*
 * Tracks one guest's connection to a project session and reports when it starts and ends, both to
 * an event sink taken from the join link data and to the lifecycle usage statistics collector.
 * startJoinFlow must run first. It stores the session id, transport endpoint, host target and
 * event sink in fields that handleGuestDisconnect and the send methods read later. The connect and
 * disconnect work runs in coroutines on the supplied scope, and each sink call is wrapped in
 * withExponentialRetry. Failures in that work are logged as warnings instead of being rethrown.
 * Log messages and disconnect reasons come from a static string table that decodeString unpacks on
 * first use.
 */
package com.intellij.cwm.backend.guest

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.connection.SessionSource
import com.intellij.cwm.backend.events.UserIdResolver
import com.intellij.cwm.backend.session.CwmProjectAccess
import com.intellij.cwm.license.GuestJoinData
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.join.BackendJoinLinkManager
import com.intellij.cwm.plugin.join.withExponentialRetry
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.impl.DroppedConnectionState
import com.intellij.platform.split.connection.impl.TransportEndpoint
import com.intellij.platform.split.connection.impl.remote.RemoteTransportEndpoint
import com.intellij.platform.split.connection.impl.transport.target.ConnectionTarget
import app.lookup.ReflectCache
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.users.GuestUserInfo
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.InvocationTargetException

/**
 * Each instance serves one ClientProjectSession. Its mutable fields are filled only by
 * startJoinFlow, so handleGuestDisconnect depends on that call having happened first: the
 * endpoint!! dereference throws otherwise.
 */
class GuestSessionService(
  private val session: ClientProjectSession,
  private val scope: CoroutineScope
) : LifetimedService() {

  companion object {
    /**
     * Indexed by the low byte of an encoded entry's first character. The value found is subtracted
     * from both starting keys in decodeString.
     */
    private val SHIFT_TABLE = intArrayOf(
      6, 97, 134, 174, 185, 215, 0, 104, 31, 66,
      106, 228, 17, 12, 248, 190, 27, 87, 102, 78,
      36, 253, 116, 45, 14, 181, 16, 9, 227, 173,
      33, 138, 63, 59, 152, 30, 100, 56, 108, 202,
      150, 5, 162, 249, 38, 188, 55, 21, 107, 52,
      233, 211, 254, 198, 96, 158, 76, 75, 110, 32,
      204, 220, 83, 126, 13, 120, 84, 115, 34, 244,
      130, 230, 155, 175, 24, 250, 125, 180, 135, 212,
      81, 189, 157, 11, 140, 154, 226, 196, 237, 22,
      206, 169, 197, 241, 39, 214, 98, 192, 213, 132,
      236, 245, 153, 44, 1, 71, 238, 172, 137, 93,
      35, 222, 79, 229, 219, 70, 203, 139, 223, 193,
      251, 128, 159, 89, 163, 119, 161, 127, 136, 88,
      246, 147, 20, 29, 114, 143, 57, 191, 182, 252,
      94, 218, 65, 112, 207, 145, 4, 117, 50, 208,
      149, 86, 131, 3, 234, 201, 118, 28, 121, 58,
      43, 224, 141, 41, 168, 53, 243, 231, 47, 144,
      80, 186, 62, 10, 247, 160, 64, 19, 69, 171,
      205, 49, 42, 60, 8, 200, 167, 61, 85, 123,
      103, 242, 92, 148, 77, 210, 177, 73, 142, 165,
      48, 183, 37, 156, 72, 170, 109, 239, 15, 101,
      18, 216, 232, 129, 99, 240, 105, 235, 164, 217,
      111, 91, 54, 82, 221, 90, 178, 255, 195, 179,
      113, 23, 166, 25, 225, 146, 51, 95, 40, 194,
      46, 151, 122, 7, 187, 68, 176, 26, 199, 133,
      67, 124, 2, 209, 74, 184
    )

    /**
     * Holds 17 entries, filled once by the init block and never changed afterwards.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache parallel to encodedStrings. A slot stays null until decodeString first decodes it.
     */
    private val decodedStrings: Array<String?>
    private val log: Logger

    /**
     * The loop walks the packed text one chunk at a time and XORs each character with mask xor a
     * salt. The salt cycles through seven values by the character's position in the chunk. When
     * the first text runs out, the loop switches to a second text with a new starting length and
     * mask, and lastPart makes it stop after that text.
     */
    init {
      // Builds the encoded string table from two packed chunks of text
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var encoded = ""
      var encodedLength = encoded.length
      var chunkLength = 14
      // Starts at -1 because the loop increments it before use, so the first chunk begins at 0.
      // Later, offset points at a length character, and the same increment skips past it. For
      // example, the first chunk covers 0..13, the character at 14 gives the next length L, and
      // the next chunk covers 15..14+L.
      var offset = -1
      var mask = 127
      var lastPart = false
      while (true) {
        offset++
        val chars = encoded.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          val salt = when (index % 7) {
            0 -> 47
            1 -> 101
            2 -> 46
            3 -> 124
            4 -> 101
            5 -> 127
            else -> 123
          }
          // Because the key is mask xor salt, the same salt position gives a different key in the
          // two passes.
          chars[index] = (chars[index].code xor (mask xor salt)).toChar()
          index++
        } while (index < chars.size)
        // Each decoded chunk takes the next slot, so the two texts together must yield no more
        // than 17 chunks.
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < encodedLength) {
          // The character right after a chunk stores the length of the next chunk as its code.
          chunkLength = encoded[offset].code
          continue
        }
        if (lastPart) break
        encoded = ""
        encodedLength = encoded.length
        chunkLength = 'G'.code
        offset = -1
        mask = 24
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
      log = Logger.getInstance(GuestSessionService::class.java)
    }

    // Decodes an entry of the encoded string table and caches the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x322d) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // Read from the still-encoded first character, before the loop below changes it.
        val shift = SHIFT_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions are keyed from the low byte of seed xor key, and odd positions from the
        // second byte. Each key is reduced by shift and wrapped into 0..255: a low byte of 10 with
        // shift 20 gives -10, which becomes 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and XORs in the decoded character, so each key
            // depends on the earlier decoded characters of the same parity. For example, key 1
            // rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Endpoint of this guest's connection as it was at join time. Read for the drop check and for
   * remote user info on disconnect.
   */
  private var endpoint: TransportEndpoint? = null
  /**
   * Target of the endpoint, which may be null. sendDisconnectEvent checks it, while
   * reportGuestConnected dereferences it with !!.
   */
  var hostLink: ConnectionTarget? = null
  /**
   * Copy of the join link session id taken at join. A null value makes handleGuestDisconnect log
   * an error and send nothing.
   */
  private var currentSessionId: String? = null
  /**
   * While this is null, both notify methods skip the sink call.
   */
  private var eventSink: SessionSource? = null

  // Connection start time in milliseconds; the connection duration is measured from it
  private var startTimeMillis: Long = run {
    val arguments = ReflectCache.packEmpty()
    val method = ReflectCache.getMethod(-5817830434405101345L, 23300830441161L)
    try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Unwraps the reflective wrapper so the callee's own exception propagates.
      throw e.targetException
    }
  }

  /**
   * Stores the connection state in the fields, then starts the background reports. A missing sink
   * is only logged here, and the flow continues.
   */
  fun startJoinFlow() {
    val key = 17681211610634L
    // Throws ClassCastException if the project's session is not a ConnectionManager.
    val sessionManager = CwmProjectAccess.getInstance(session.project).session as ConnectionManager
    val clientConnection = sessionManager.connectionRegistry.getConnection(session.clientId)
    val joinLinkManager = BackendJoinLinkManager.getInstance(session.project)

    currentSessionId = joinLinkManager.currentSessionId
    endpoint = clientConnection.connectionInfo.endpoint
    hostLink = endpoint?.target
    eventSink = (joinLinkManager.joinLinkData as? GuestJoinData)?.sessionInfo?.eventSink

    if (eventSink == null) {
      // The missing-sink error is suppressed when running from sources or inside an integration
      // test.
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        log.error(decodeString(-1168751190 + 7803, -1168751190 + 10263, key.toInt()))
      }
    }

    // The statistics report runs after sendConnectEvent even if that call returned early, because
    // sendConnectEvent catches its own errors.
    scope.launch(Dispatchers.IO) {
      sendConnectEvent(sessionManager)
      reportGuestConnected()
    }
  }

  /**
   * Picks the reason by checking whether the stored endpoint's state is DroppedConnectionState. It
   * throws NullPointerException if startJoinFlow never set endpoint.
   */
  fun handleGuestDisconnect() {
    val key = 95766830971710L
    val cwmSession = CwmProjectAccess.getInstance(session.project).session

    val disconnectReason = when {
      endpoint!!.state.value is DroppedConnectionState -> decodeString(1945209870 - 49918, -1945209870 + 39801, key.toInt())
      else -> decodeString(1945209870 - 49911, 1945209870 - 54822, key.toInt())
    }

    val arguments = ReflectCache.packEmpty()
    val method = ReflectCache.getMethod(-381213724635331288L, key)
    val nowMillis = try {
      method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

    // Start 1_000_000 and now 1_150_000 give 150_000 ms, which reportGuestDisconnected turns into
    // 2 minutes.
    val sessionDuration = nowMillis - startTimeMillis
    // Guest count and user are read on the calling thread at disconnect time, before the coroutine
    // starts.
    val currentGuestsNumber = session.project.service<GuestCountService>().guestCount
    val user = FollowMeManager.getInstance(session.project).getUser(session.clientId)

    val sessionId = currentSessionId
    // Returns before launching, so neither the sink disconnect nor the statistics event is sent.
    if (sessionId == null) {
      log.error(decodeString(1945209870 - 49912, -1945209870 + 44179, key.toInt()))
      return
    }

    scope.launchChildBackground {
      sendDisconnectEvent(cwmSession as ConnectionManager, sessionDuration, disconnectReason)
      // The sink disconnect is always attempted, but the statistics event is sent only on a remote
      // dev host. The connect path, by contrast, reports statistics in every mode.
      if (AppMode.isRemoteDevHost()) {
        reportGuestDisconnected(sessionDuration, currentGuestsNumber, user, sessionId)
      }
    }
  }

  /**
   * Reads the live connection from the registry instead of the stored fields. Any Throwable,
   * including one thrown after the retries, is logged as a warning with its message appended.
   */
  private suspend fun sendConnectEvent(
    connectionManager: ConnectionManager
  ) {
    val key = 9393549357081L
    try {
      val clientConnection = connectionManager.connectionRegistry.getConnection(session.clientId)

      val connectionEndpoint = clientConnection.connectionInfo.endpoint
      val connectionTarget = connectionEndpoint.target
      if (connectionTarget == null) {
        log.error(decodeString(455861460 + 7529, 455861460 + 23486, key.toInt()))
        return
      }

      // Moniker and subject are set only for a remote endpoint whose payload is GuestUserInfo.
      // Otherwise null is passed on.
      val remoteEndpoint = connectionEndpoint as? RemoteTransportEndpoint
      val userInfo = remoteEndpoint?.remoteInfo?.payload as? GuestUserInfo
      val connectedClientMoniker = userInfo?.let { UserIdResolver.resolveId(it) }
      val connectedUserSubject = userInfo?.subject

      // The id of this connection is passed to the sink as the anonymized install id.
      val connectionId = connectionManager.getConnection(connectionTarget)
      notifyConnected(connectionTarget.transportType, connectionId.id, connectedClientMoniker, connectedUserSubject)
    }
    catch (t: Throwable) {
      log.warn(decodeString(455861460 + 7530, 455861460 + 11565, key.toInt()) + t.message, t)
    }
  }

  /**
   * Uses the hostLink and endpoint stored by startJoinFlow rather than looking the connection up
   * again.
   */
  private suspend fun sendDisconnectEvent(
    connectionManager: ConnectionManager,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String,
  ) {
    val key = 50854559008548L
    try {
      val connectionTarget = hostLink
      if (connectionTarget == null) {
        log.error(decodeString(2146271250 - 35587, 2146271250 - 38631, key.toInt()))
        return
      }

      val remoteEndpoint = endpoint as? RemoteTransportEndpoint
      val userInfo = remoteEndpoint?.remoteInfo?.payload as? GuestUserInfo
      val disconnectedClientMoniker = userInfo?.let { UserIdResolver.resolveId(it) }

      val disconnectedUserSubject = userInfo?.subject

      val connectionId = connectionManager.getConnection(connectionTarget)
      notifyDisconnected(
        connectionTarget.transportType,
        connectionId.id,
        clientConnectionDurationInMillis,
        disconnectedClientMoniker,
        disconnectReason,
        disconnectedUserSubject
      )
    }
    catch (t: Throwable) {
      log.warn(decodeString(2146271250 - 35588, -2146271250 + 51359, key.toInt()) + t.message, t)
    }
  }

  /**
   * Counts guest sessions at report time. The !! on the session id and hostLink throws
   * NullPointerException, which is caught and logged as a warning.
   */
  private fun reportGuestConnected() {
    val key = 135677808699412L
    try {
      val currentGuestCount = ClientSessionsManager.getProjectSessions(session.project, ClientKind.GUEST).size
      val guestPermissions = CwmSharedPermissionManager.getInstance(session.project).getClientPermissionModel(session)
      val cwmSessionId = BackendJoinLinkManager.getInstance(session.project).currentSessionId!!

      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
        cwmSessionId,
        session.clientId,
        currentGuestCount,
        guestPermissions.toStatisticsData(),
        hostLink!!.transportType,
        AppMode.isRemoteDevHost()
      )
    }
    catch (t: Throwable) {
      log.warn(decodeString(-208139160 - 45619, 208270230 - 64842, key.toInt()) + t.message, t)
    }
  }

  private fun reportGuestDisconnected(
    clientConnectionDurationInMillis: Long,
    currentGuests: Int,
    user: RdUserModel,
    sessionId: String,
  ) {
    val key = 47311342065059L
    try {
      // Integer division truncates, so 150_000 ms gives 2 minutes.
      val sessionDurationInMinutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()

      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        sessionId,
        ClientId(user.userId.clientIdValue),
        currentGuests,
        sessionDurationInMinutes
      )
    }
    catch (t: Throwable) {
      log.warn(decodeString(-2017691580 + 28479, -2017691580 + 27437, key.toInt()) + t.message, t)
    }
  }

  /**
   * Returns without retrying when no sink is set. Otherwise it calls connect through
   * withExponentialRetry with arguments 2.0 and 3.
   */
  private suspend fun notifyConnected(
    transportType: TransportType,
    clientAnonymizedInstallId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    val key = 83644152219913L
    if (eventSink == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        log.error(decodeString(-335801340 - 55514, 335932410 - 60842, key.toInt()))
      }
      return
    }

    withExponentialRetry(2.0, 3) {
      eventSink!!.connect(
        transportType.toConnectionType(),
        clientAnonymizedInstallId,
        connectedClientMoniker,
        connectedUserSubject
      )
    }
  }

  /**
   * Same guard as notifyConnected. Note that the sink's disconnect takes the reason before the
   * install id, an order that differs from this method's parameters.
   */
  private suspend fun notifyDisconnected(
    transportType: TransportType,
    clientAnonymizedInstallId: String,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String,
    disconnectedUserSubject: String?,
  ) {
    val key = 64779536751347L
    if (eventSink == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        log.error(decodeString(-1455008070 + 37399, 1455008070 - 34098, key.toInt()))
      }
      return
    }

    withExponentialRetry(2.0, 3) {
      eventSink!!.disconnect(
        transportType.toConnectionType(),
        clientConnectionDurationInMillis,
        disconnectReason,
        clientAnonymizedInstallId,
        disconnectedClientMoniker,
        disconnectedUserSubject
      )
    }
  }
}
