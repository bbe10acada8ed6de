package com.jetbrains.rdserver.vfs

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.vfs.VirtualFile
import java.util.WeakHashMap

private val boundFiles = WeakHashMap<ClientAppSession, MutableMap<VirtualFile, Int>>()

/** The id under which the file is known to the session's client, given on the first bind. */
fun VirtualFile.bind(session: ClientAppSession): Int = synchronized(boundFiles) {
  val files = boundFiles.getOrPut(session) { HashMap() }
  files.getOrPut(this) { files.size + 1 }
}
