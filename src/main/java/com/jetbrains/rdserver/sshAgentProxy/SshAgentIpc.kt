package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

/** The local endpoint SSH clients on this machine connect to as their agent (SSH_AUTH_SOCK); [key] names it. */
interface SshAgentIpc : Closeable {
  val key: String
  val isOpen: Boolean

  /** The process behind the connection accepted last. */
  val requesterProcessInfo: SshRequesterProcessInfo

  fun open()

  /** Waits for the next client; throws ClosedChannelException once the endpoint is closed. */
  fun accept(): Streams

  /** Removes what the endpoint left behind (the socket file). */
  fun cleanup()

  interface Streams : Closeable {
    val inputStream: InputStream
    val outputStream: OutputStream
  }
}

interface SshAgentIpcFactory {
  fun exists(key: String): Boolean
  fun generateKey(): String
  fun create(key: String): SshAgentIpc
}
