package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.ssh.UnixSocketAgentConnector
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * An ssh-agent of its own, started on first use, that holds only the keys added here; the backend's requests reach it
 * instead of the user's agent.
 */
internal class IsolatedSshAgentConnector private constructor(
  private val askPassSupport: AskPassSupport,
  private val binariesDirectory: () -> File,
) : Connector {
  /** The environment ssh-add runs in, so that a key's passphrase is asked for (or not) as set up. */
  class AskPassSupport(val environment: Map<String, String>)

  private val socket: Path by lazy {
    val path = Files.createTempDirectory("isolated-ssh-agent").resolve("agent.sock")
    val agent = ProcessBuilder(binariesDirectory().resolve("ssh-agent").path, "-D", "-a", path.toString())
      .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
    Runtime.getRuntime().addShutdownHook(Thread { agent.destroy() })
    val deadline = System.currentTimeMillis() + 5000
    while (!Files.exists(path)) {
      check(agent.isAlive && System.currentTimeMillis() < deadline) { "ssh-agent did not start" }
      Thread.sleep(20)
    }
    path
  }

  private val connector by lazy { UnixSocketAgentConnector(socket) }

  override fun getName(): String = "isolated-ssh-agent"

  override fun isAvailable(): Boolean = connector.isAvailable

  override fun query(buffer: Buffer) = connector.query(buffer)

  fun clearKeys() = sshAdd("-D")

  fun addSshKey(keyFile: File) = sshAdd(keyFile.path)

  private fun sshAdd(vararg args: String) {
    val process = ProcessBuilder(listOf(binariesDirectory().resolve("ssh-add").path) + args).redirectErrorStream(true)
      .also { it.environment().putAll(askPassSupport.environment + ("SSH_AUTH_SOCK" to socket.toString())) }
      .start()
    val output = process.inputStream.bufferedReader().readText()
    if (!process.waitFor(30, TimeUnit.SECONDS)) {
      process.destroy()
      error("ssh-add ${args.joinToString(" ")} did not finish")
    }
    check(process.exitValue() == 0) { output.trim() }
  }

  companion object {
    /** Passphrases are not prompted for: a key that has one fails to load rather than waiting on a prompt nobody sees. */
    fun createIdeaAskPassSupport(): AskPassSupport = AskPassSupport(mapOf("SSH_ASKPASS_REQUIRE" to "never", "DISPLAY" to ""))

    fun createConnector(askPassSupport: AskPassSupport, binariesDirectory: () -> File): IsolatedSshAgentConnector =
      IsolatedSshAgentConnector(askPassSupport, binariesDirectory)
  }
}
