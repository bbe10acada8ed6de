package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component

/** Turns a Swing component of one kind into the control a client shows, kept in sync while the lifetime is alive. */
interface RdConverter<T : Component> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl
}

/** Where the converted control is shown. */
enum class BeConversionContext { DEFAULT, LUX, POPUP }

/**
 * How a conversion follows changes: [componentChangeTrack] copies the component's changes to the control, [modelChangeTrack]
 * applies the client's changes to the component (to the one [modelChangeComponentProvider] gives, if any), between
 * [beforeModelChange] and [afterModelChange].
 */
class TrackOptions @JvmOverloads constructor(
  val session: ClientAppSession,
  val componentChangeTrack: Boolean = true,
  val modelChangeTrack: Boolean = true,
  val conversionContext: BeConversionContext = BeConversionContext.DEFAULT,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Component?)? = null,
)
