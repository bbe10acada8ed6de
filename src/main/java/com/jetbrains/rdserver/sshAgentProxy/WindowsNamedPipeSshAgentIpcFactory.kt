/*
 * Serves agent endpoints as Windows named pipes through JNA calls into kernel32. open only sets a
 * flag. Each accept creates a fresh pipe instance under the key and waits for one client. The
 * returned streams own that instance and close it. close clears the flag and closes the instance
 * that was created last.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference
import com.sun.jna.win32.StdCallLibrary
import com.sun.jna.win32.W32APIOptions
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.channels.ClosedChannelException
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/** Agent endpoints as Windows named pipes; the key is the pipe's name (\\.\pipe\...). */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  override fun generateKey(): String = "\\\\.\\pipe\\ssh-agent-${UUID.randomUUID().toString().take(8)}"

  override fun create(key: String): SshAgentIpc = WindowsNamedPipeAgentIpc(key)
}

@Suppress("FunctionName")
private interface Kernel32 : StdCallLibrary {
  fun CreateNamedPipe(name: String, openMode: Int, pipeMode: Int, maxInstances: Int, outSize: Int, inSize: Int, timeout: Int,
                      security: Pointer?): Pointer?
  fun ConnectNamedPipe(pipe: Pointer, overlapped: Pointer?): Boolean
  fun DisconnectNamedPipe(pipe: Pointer): Boolean
  fun ReadFile(file: Pointer, buffer: ByteArray, toRead: Int, read: IntByReference, overlapped: Pointer?): Boolean
  fun WriteFile(file: Pointer, buffer: ByteArray, toWrite: Int, written: IntByReference, overlapped: Pointer?): Boolean
  fun CloseHandle(handle: Pointer): Boolean
  fun GetLastError(): Int

  companion object {
    /**
     * Loaded lazily, so the library is first loaded by accept; DEFAULT_OPTIONS lets JNA map the
     * calls to their Unicode or ANSI variants and convert String names to match.
     */
    val INSTANCE: Kernel32 by lazy { Native.load("kernel32", Kernel32::class.java, W32APIOptions.DEFAULT_OPTIONS) }
    const val PIPE_ACCESS_DUPLEX = 3
    const val PIPE_UNLIMITED_INSTANCES = 255
    const val ERROR_PIPE_CONNECTED = 535
  }
}

private class WindowsNamedPipeAgentIpc(override val key: String) : SshAgentIpc {
  @Volatile
  private var open = false

  @Volatile
  private var pipe: Pointer? = null

  override val requesterProcessInfo = SshRequesterProcessInfo(null, null, null, "")

  override val isOpen: Boolean get() = open

  override fun open() {
    open = true
  }

  override fun accept(): SshAgentIpc.Streams {
    if (!open) throw ClosedChannelException()
    val kernel = Kernel32.INSTANCE
    // With unlimited instances, each accept can add a new instance under the same name; a null
    // pointer or the value -1 both count as failure.
    val handle = kernel.CreateNamedPipe(key, Kernel32.PIPE_ACCESS_DUPLEX, 0, Kernel32.PIPE_UNLIMITED_INSTANCES, 65536, 65536, 0, null)
                   ?.takeIf { Pointer.nativeValue(it) != -1L } ?: throw IOException("cannot create pipe $key: ${kernel.GetLastError()}")
    pipe = handle
    // ConnectNamedPipe also returns false with ERROR_PIPE_CONNECTED when a client connected before
    // it was called, and that case counts as connected; if close() ran meanwhile, open is false
    // and accept throws ClosedChannelException, as SshAgentIpc.accept promises.
    if (!kernel.ConnectNamedPipe(handle, null) && kernel.GetLastError() != Kernel32.ERROR_PIPE_CONNECTED) {
      kernel.CloseHandle(handle)
      if (!open) throw ClosedChannelException()
      throw IOException("cannot connect pipe $key: ${kernel.GetLastError()}")
    }
    return PipeStreams(kernel, handle)
  }

  override fun close() {
    open = false
    pipe?.let { Kernel32.INSTANCE.CloseHandle(it) }
  }

  override fun cleanup() {}
}

private class PipeStreams(private val kernel: Kernel32, private val handle: Pointer) : SshAgentIpc.Streams {
  override val inputStream: InputStream = object : InputStream() {
    override fun read(): Int {
      val one = ByteArray(1)
      // Masking with 0xff turns the byte -1 into 255, so a data byte is never taken for the end of
      // the stream.
      return if (read(one, 0, 1) < 0) -1 else one[0].toInt() and 0xff
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
      // ReadFile fills from index 0, so it reads into a scratch array and copies: with len 10 and
      // 4 bytes read, they land at b[off..off+3] and 4 is returned; a failed read or zero bytes
      // gives -1.
      val buffer = ByteArray(len)
      val read = IntByReference()
      if (!kernel.ReadFile(handle, buffer, len, read, null) || read.value == 0) return -1
      System.arraycopy(buffer, 0, b, off, read.value)
      return read.value
    }
  }

  override val outputStream: OutputStream = object : OutputStream() {
    override fun write(b: Int) = write(byteArrayOf(b.toByte()), 0, 1)

    override fun write(b: ByteArray, off: Int, len: Int) {
      val written = IntByReference()
      // The slice b[off, off+len) is copied so that the native call starts at index 0.
      if (!kernel.WriteFile(handle, b.copyOfRange(off, off + len), len, written, null)) throw IOException("pipe write failed")
    }
  }

  override fun close() {
    kernel.DisconnectNamedPipe(handle)
    kernel.CloseHandle(handle)
  }
}
