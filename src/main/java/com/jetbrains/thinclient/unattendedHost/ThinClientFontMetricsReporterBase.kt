package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D

internal val logger: Logger = Logger.getInstance(ThinClientFontMetricsReporterBase::class.java)

/** Reports the client's text rendering and font metrics to the remote-control session, so the host lays text out alike. */
interface ThinClientFontMetricsReporterBase {
  /** Starts reporting for [session] while [lifetime] lasts. */
  fun initialize(lifetime: Lifetime, session: RemoteControlSession)

  /** Text was painted at a size the reported metrics did not foresee: report the metrics of its font. */
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)
}
