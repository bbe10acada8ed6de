// Stand-in for the IDE platform's SSH service: the connector to the user's SSH agent, found through SSH_AUTH_SOCK, which
// speaks the agent protocol over that Unix socket.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.function.Supplier

/** An SSH agent listening on a Unix socket. */
class UnixSocketAgentConnector(val socket: Path) : Connector {
  override fun getName(): String = "unix-socket"

  override fun isAvailable(): Boolean = Files.exists(socket)

  /** Sends the request in [buffer] and puts the answer there, read position after its length. */
  override fun query(buffer: Buffer) {
    try {
      SocketChannel.open(UnixDomainSocketAddress.of(socket)).use { channel ->
        channel.write(ByteBuffer.wrap(buffer.buffer, 0, buffer.length))
        val length = ByteBuffer.allocate(4).also { read(channel, it) }.getInt(0)
        val answer = ByteBuffer.allocate(4 + length).putInt(length)
        read(channel, answer)
        buffer.reset()
        buffer.putByte(answer.array())
        buffer.rewind()
        buffer.int
      }
    }
    catch (e: Exception) {
      throw AgentProxyException(e.toString())
    }
  }

  private fun read(channel: SocketChannel, target: ByteBuffer) {
    while (target.hasRemaining()) {
      if (channel.read(target) < 0) throw java.io.EOFException("The agent closed the connection")
    }
  }
}

class SshConnectionService {
  /** The connector to the user's agent and a description of it; null when no agent is running. */
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier {
    val socket = System.getenv("SSH_AUTH_SOCK")?.takeIf { it.isNotBlank() }?.let { Path.of(it) }
    socket?.takeIf { Files.exists(it) }?.let { UnixSocketAgentConnector(it) to "SSH_AUTH_SOCK=$it" }
  }

  companion object {
    private val instance = SshConnectionService()

    @JvmStatic
    fun getInstance(): SshConnectionService = instance
  }
}
