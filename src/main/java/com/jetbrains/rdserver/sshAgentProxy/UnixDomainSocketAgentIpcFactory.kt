/*
 * Makes agent endpoints as Unix domain sockets named by a file path: generateKey picks a fresh
 * path, create wraps it, open binds it before accept, and close then cleanup end it and remove the
 * socket file.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/** Agent endpoints as Unix domain sockets; the key is the socket's path. */
class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  /**
   * For example <tmpdir>/ssh-agent-1a2b3c4d.sock, from the first eight characters of a random
   * UUID.
   */
  override fun generateKey(): String =
    Path.of(System.getProperty("java.io.tmpdir"), "ssh-agent-${UUID.randomUUID().toString().take(8)}.sock").toString()

  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)
}

private class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
  private var server: ServerSocketChannel? = null

  @Volatile
  override var requesterProcessInfo = SshRequesterProcessInfo(null, null, null, "")
    private set

  override val isOpen: Boolean get() = server?.isOpen == true

  override fun open() {
    val channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX)
    // Binding creates the socket file at the key path, and it fails if a file is already there, so
    // cleanup has to delete it after use.
    channel.bind(UnixDomainSocketAddress.of(key))
    server = channel
  }

  override fun accept(): SshAgentIpc.Streams {
    val channel = (server ?: throw java.nio.channels.ClosedChannelException()).accept()
    // SO_PEERCRED names the user of the connecting process; where the option is unsupported or
    // fails, runCatching leaves the description empty.
    val user = runCatching { channel.getOption(jdk.net.ExtendedSocketOptions.SO_PEERCRED).user().name }.getOrNull()
    requesterProcessInfo = SshRequesterProcessInfo(null, null, null, user?.let { "process of user $it" } ?: "")
    return ChannelStreams(channel)
  }

  /**
   * This stops further accepts but leaves the socket file in place until cleanup runs.
   */
  override fun close() {
    server?.close()
  }

  override fun cleanup() {
    Files.deleteIfExists(Path.of(key))
  }
}

private class ChannelStreams(private val channel: SocketChannel) : SshAgentIpc.Streams {
  override val inputStream: InputStream = Channels.newInputStream(channel)
  override val outputStream: OutputStream = Channels.newOutputStream(channel)

  override fun close() {
    channel.close()
  }
}
