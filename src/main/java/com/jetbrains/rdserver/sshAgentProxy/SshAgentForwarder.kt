/*
 * Exposes a local SSH agent endpoint over a platform IPC channel and answers each request by
 * relaying it to a remote agent connection. start() launches a daemon thread that opens the IPC,
 * lets start() return, then serves clients one after another. Each client sends length-prefixed
 * messages that are parsed and answered in order: identity listing and signing go through
 * SshAgentConnection, extension requests get a failure byte, and other message types get an empty
 * reply. Ending the lifetime closes the IPC, which stops the accept loop and leads to close and
 * cleanup on the forwarding thread.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.CompletableDeferred
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread
import org.jetbrains.annotations.TestOnly

/**
 * When ipcKeyToReuse is non-null it becomes the IPC key, but only if no IPC with that key already
 * exists.
 */
class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?
) {

  /**
   * The thread is created unstarted so that start() decides when it runs. As a daemon it does not
   * keep the JVM alive, and any Throwable escaping startForwarding is logged here.
   */
  private val forwardingThread = thread(start = false, isDaemon = true, name = decodeString(-1303199850, -1303203517, -1303214314)) {
    try {
      startForwarding()
    }
    catch (e: Throwable) {
      logger.error(decodeString(-436969242, 436961461, -436971397), e)
    }
  }

  /**
   * The forwarding thread completes this once the IPC is open, and start() suspends until then.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  /**
   * Closing the IPC when the lifetime ends is what lets the accept loop stop. Errors from close
   * are logged rather than rethrown, so other termination handlers still run.
   */
  init {
    lifetime.onTermination {
      runCatching {
        close()
      }.getOrLogException(logger)
    }
  }

  /**
   * The key is chosen once, on first access. A reused key is taken only when no IPC with that key
   * exists; otherwise, and when no key was given, a new one is generated.
   */
  val ipcKey: String by lazy {
    when {
      ipcKeyToReuse != null -> {
        when {
          ipcFactory.exists(ipcKeyToReuse) -> {
            ipcFactory.generateKey()
          }
          else -> {
            ipcKeyToReuse
          }
        }
      }
      else -> {
        ipcFactory.generateKey()
      }
    }

  }

  /**
   * Creating the IPC reads ipcKey, so the first use of agentIpc also fixes the key. Even close()
   * on a never-started forwarder creates it.
   */
  private val agentIpc: SshAgentIpc by lazy {
    ipcFactory.create(ipcKey)
  }

  @TestOnly
  fun getSshAgentIpc(): SshAgentIpc = agentIpc

  /**
   * This runs on the forwarding thread in a fixed order: open, signal start(), accept loop, then
   * close and cleanup in finally.
   */
  private fun startForwarding() {
    try {
      agentIpc.open()

      // Let start() return now that the IPC is open.
      agentStarted.complete(Unit)

      logger.info(decodeString(-1710591049, -1710605712, -1710601418))

      // The loop stops when the lifetime ends, when the IPC reports itself closed, or on
      // ClosedChannelException.
      while (lifetime.isAlive && agentIpc.isOpen) {
        try {
          // Clients are served one at a time, so a second client waits until the first
          // disconnects. use closes the client's streams afterwards.
          agentIpc.accept().use {
            logger.info(decodeString(-1710591056, 1710588462, -1710601418))
            try {
              processAcceptedIPC(it)
            }
            catch (e: ClosedChannelException) {
              // This is rethrown so the outer catch leaves the loop; any other error ends only the
              // current client.
              throw e
            }
            catch (e: Throwable) {
              logger.error(decodeString(-1710591055, 1710596475, -1710601418), e)
            }
          }
        }
        catch (e: ClosedChannelException) {
          // The IPC channel has been closed; stop accepting.
          logger.info(decodeString(-1710591054, 1710600829, -1710601418) + agentIpc.key + decodeString(-1710591053, 1710600231, -1710601418) + e.message)
          break
        }
      }
    }
    catch (e: IOException) {
      logger.error(decodeString(-1710591041, 1710593189, -1710601418), e)
    }
    catch (e: Throwable) {
      logger.error(decodeString(-1710591045, 1710603856, -1710601418), e)
    }
    finally {
      // close and cleanup are guarded separately, so cleanup still runs even if close fails.
      try {
        agentIpc.close()
      }
      catch (e: IOException) {
        logger.error(decodeString(-1710591048, 1710609951, -1710601418), e)
      }
      logger.trace(decodeString(-1710591047, -1710619547, -1710601418) + agentIpc.key)
      try {
        agentIpc.cleanup()
      }
      catch (err: Throwable) {
        logger.warn(decodeString(-1710591046, -1710591744, -1710601418) + err.message)
      }
    }
  }

  /**
   * Messages are read until end of stream. Each one is a 4-byte big-endian length followed by its
   * body, and each gets exactly one framed reply.
   */
  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    DataInputStream(streams.inputStream).use { dataInputStream ->
      DataOutputStream(streams.outputStream).use { dataOutputStream ->
        try {
          while (true) {
            // Each message is prefixed with its length.
            val len = dataInputStream.readInt()

            if (logger.isTraceEnabled) {
              logger.trace(decodeString(-1669868104, 1669868893, -1669862102) + len)
            }

            // readNBytes returns fewer bytes if the stream ends early. Parsing the body from its
            // own stream keeps a handler from reading into the next message; for example, len 5
            // yields a 5-byte slice.
            val incomingMessageStream = dataInputStream.readNBytes(len)
            DataInputStream(incomingMessageStream.inputStream()).use {
              processIncomingMessage(it, dataOutputStream)
            }
          }
        }
        catch (e: EOFException) {
          // End of stream: the client has disconnected.
          logger.info(decodeString(-1669868105, -1669869464, -1669862102))
        }
        catch (e: ClosedChannelException) {
          // The IPC channel has been closed.
          logger.info(decodeString(-1669868106, 1669860965, -1669862102))
          // This is propagated so that startForwarding stops accepting new clients.
          throw e
        }
        catch (e: Throwable) {
          // Any other error, including one thrown by sign, ends this client's session only.
          logger.error(decodeString(-1669868107, 1669862878, -1669862102), e)
        }
      }
    }
  }

  /**
   * The reply is built in memory first so that its length can be written before its body. The
   * first byte of the incoming body is the message type.
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val responseStream = ByteArrayOutputStream()
    val responseOutputStream = DataOutputStream(responseStream)

    val id = incomingMessageStream.readByte()

    if (id == SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-434718790, 434703040, -434729172))
      }

      // No extensions are supported; the answer is always a failure.
      val extensionName = incomingMessageStream.readUTF()

      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-434718789, -434716329, -434729172) + extensionName)
      }

      responseOutputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
    }
    else if (id == SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-434718792, 434727103, -434729172))
      }

      // If the remote call fails, an empty list is used so the client still gets an answer, with
      // zero identities.
      val identities =
        try {
          sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
        }
        catch (err: Throwable) {
          logger.warn(decodeString(-434718791, 434726988, -434729172), err)
          emptyList()
        }

      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-434718794, 434732607, -434729172))
      }

      // The reply is a type byte and a count, then each identity's key blob and comment, each
      // preceded by its length. For example, one identity with a 51-byte blob and a 10-byte
      // comment gives 1+4+4+51+4+10 = 74 bytes.
      responseOutputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
      responseOutputStream.writeInt(identities.size)

      identities.forEach { (publicKeyBlob, comment) ->
        responseOutputStream.writeInt(publicKeyBlob.size)
        responseOutputStream.write(publicKeyBlob)
        responseOutputStream.writeInt(comment.size)
        responseOutputStream.write(comment)
      }
    }
    else if (id == SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-434718793, 434718106, -434729172))
      }

      // A sign request carries a length-prefixed key blob, length-prefixed data, then a 32-bit
      // flags word.
      val keyBlobLen = incomingMessageStream.readInt()
      val keyBlob = incomingMessageStream.readNBytes(keyBlobLen)

      val dataLen = incomingMessageStream.readInt()
      val data = incomingMessageStream.readNBytes(dataLen)
      val flags = incomingMessageStream.readInt()

      // The flags are reinterpreted as unsigned, so -1 becomes 4294967295.
      val result = sshRemoteAgentProxy.sign(SignRequestArg(keyBlob, data, flags.toUInt(), agentIpc.requesterProcessInfo, null))

      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-434718796, -434730578, -434729172))
      }

      val success = result as? SuccessSignRequestResult
      val failureSignRequestResult = result as? FailureSignRequestResult
      // If the result is neither type, nothing is written and the client gets an empty reply.
      when {
        success != null -> {
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(-434718795, 434725359, -434729172))
          }

          responseOutputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
          responseOutputStream.writeInt(success.signature.size)
          responseOutputStream.write(success.signature)
        }
        failureSignRequestResult != null -> {
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(-434718798, 434704490, -434729172))
          }

          responseOutputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
        }
      }
    }
    else {
      // For unknown types nothing is written, so the reply length is 0.
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-434718797, 434731488, -434729172) + id)
      }
    }

    // The reply is framed as a length and then the body. An empty identity list, for example,
    // writes length 5, followed by the type byte and a zero count.
    val msg = responseStream.toByteArray()
    dataOutputStream.writeInt(msg.size)
    dataOutputStream.write(msg)
  }

  /**
   * start() throws while the thread is alive. After the thread has finished, Thread.start throws
   * IllegalThreadStateException because a thread cannot be restarted. Otherwise start() returns
   * once the IPC is open.
   */
  suspend fun start() {
    when {
      !forwardingThread.isAlive -> {
        forwardingThread.start()
      }
      else -> {
        throw IllegalArgumentException(decodeString(-792379912, -792385172, -792394396))
      }
    }

    agentStarted.await()
  }

  /**
   * Waits up to timeoutMs for the thread to finish; 0 means waiting indefinitely, as in
   * Thread.join.
   */
  fun waitFor(timeoutMs: Long) {
    forwardingThread.join(timeoutMs)
  }

  val isAlive: Boolean
    get() = forwardingThread.isAlive

  /**
   * close() closes only the IPC. The forwarding thread then leaves its loop and performs cleanup
   * itself.
   */
  @Throws(IOException::class)
  fun close() {
    agentIpc.close()
  }

  companion object {
    /**
     * decodeString indexes this 256-entry table by the low byte of an encoded string's first
     * character to get its shift.
     */
    private val DECODE_TABLE = intArrayOf(
      96, 197, 128, 165, 139, 218, 193, 70, 16, 206, 84, 190, 66, 151, 117, 54,
      87, 90, 148, 124, 181, 160, 146, 215, 133, 203, 36, 91, 74, 4, 67, 6,
      24, 118, 61, 230, 15, 71, 20, 92, 154, 172, 86, 211, 224, 120, 182, 253,
      170, 119, 65, 5, 136, 250, 59, 217, 149, 69, 183, 31, 22, 210, 248, 53,
      180, 192, 101, 226, 175, 99, 216, 68, 40, 157, 3, 179, 115, 187, 7, 113,
      221, 97, 162, 73, 112, 147, 44, 228, 48, 156, 198, 244, 111, 200, 223, 121,
      196, 95, 138, 191, 143, 12, 254, 145, 225, 32, 132, 106, 169, 252, 34, 125,
      242, 199, 129, 79, 51, 98, 231, 232, 212, 109, 26, 78, 27, 194, 37, 88,
      247, 185, 114, 161, 205, 25, 142, 82, 245, 9, 159, 62, 176, 152, 64, 72,
      46, 77, 123, 251, 81, 116, 220, 164, 76, 108, 29, 102, 43, 178, 186, 141,
      60, 177, 153, 110, 204, 10, 35, 229, 137, 219, 104, 207, 14, 85, 122, 171,
      243, 174, 239, 103, 168, 135, 94, 234, 155, 42, 107, 195, 184, 126, 56, 30,
      0, 83, 11, 249, 50, 58, 134, 80, 33, 237, 209, 163, 246, 2, 63, 208,
      233, 49, 140, 188, 41, 235, 39, 213, 236, 130, 166, 255, 127, 131, 19, 144,
      47, 167, 75, 241, 89, 55, 38, 1, 222, 17, 52, 57, 150, 93, 105, 23,
      173, 21, 238, 13, 8, 240, 28, 189, 45, 214, 227, 158, 201, 100, 18, 202
    )

    // Unpacks the encoded string table from its two length-prefixed data blocks.
    private val encodedStrings: Array<String?> = run {
      val chunkKeys = intArrayOf(70, 44, 30, 83, 57, 21, 18)
      val strings = arrayOfNulls<String>(34)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var key = 77
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (key xor chunkKeys[i % 7])).toChar()
          i++
        }
        while (i < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // The character right after a chunk gives the next chunk's length.
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) break
        // After the first block ends, parsing switches to the second block with a new key and an
        // initial chunk length of 16; the end of that block ends the loop.
        data = ""
        dataLength = data.length
        chunkLength = 16
        position = -1
        key = 123
        lastBlock = true
      }
      strings
    }

    /**
     * decodedStrings is a cache parallel to encodedStrings, filled lazily by decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(34)

    private val logger = Logger.getInstance(SshAgentForwarder::class.java)

    /**
     * The factory is chosen once at class initialization. On an OS that is neither Unix nor
     * Windows, error() throws and initialization of the class fails.
     */
    val ipcFactory: SshAgentIpcFactory = when {
      SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
      SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
      else -> {
        error(decodeString(1084177477, 1084185612, 1084163302))
      }
    }

    // Picks an entry of the string table by the given arguments, decoding and caching it on first use.
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The three arguments and a constant are combined into a 16-bit index, which must fall
      // within the 34 table entries.
      val index = (id xor seed xor 0x3882) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = DECODE_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        // Even and odd positions use separate running keys, taken from the low and second bytes of
        // key xor seed minus the shift and wrapped into 0..255. For example, a low byte of 10 with
        // shift 20 gives -10, then 246.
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
            // Each key is rotated right by 3 within 8 bits and mixed with the character just
            // produced, so every character depends on earlier ones of the same parity; for
            // example, a key of 8 rotates to 1.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is interned and cached, so later calls return the same instance without
        // redoing the work.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
