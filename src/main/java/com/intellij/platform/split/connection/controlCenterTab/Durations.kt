package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationEntry
import kotlin.time.Duration
import kotlin.time.toDuration

/** The entered duration, or null while the field holds no whole number. */
fun ConnectionConfigDurationEntry.toKotlinDurationOrNull(): Duration? = value.toLongOrNull()?.toDuration(unit)

/** A ping's delay applied to one side of the transport: half of the round trip. */
fun Duration.toTransportDelay(): Duration = this / 2
