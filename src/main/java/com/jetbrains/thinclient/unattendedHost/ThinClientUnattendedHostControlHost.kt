package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.RemoteControlModel
import com.jetbrains.rd.util.reactive.Property

/** The frontend's side of the unattended host's remote control: the session with the host while there is one. */
@Service
class ThinClientUnattendedHostControlHost {
  val session = Property<Session?>(null)

  /** A session with the host; [model] is the host's remote-control model once the protocol has bound it. */
  class Session(val model: RemoteControlModel?)

  companion object {
    fun getInstance(): ThinClientUnattendedHostControlHost = service()
  }
}
