// Stand-in for the platform's patch-engine synchronization data (com.jetbrains.rd.platform.codeWithMe.patchEngine): the
// last request the client queued, sent so that the backend runs a call after it.
package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

data class PatchEngineSynchronizationData(val lastQueuedRequest: Long) {
  private object Serializer : KSerializer<PatchEngineSynchronizationData> {
    override val descriptor = Long.serializer().descriptor
    override fun serialize(encoder: Encoder, value: PatchEngineSynchronizationData) = encoder.encodeLong(value.lastQueuedRequest)
    override fun deserialize(decoder: Decoder) = PatchEngineSynchronizationData(decoder.decodeLong())
  }

  companion object {
    fun serializer(): KSerializer<PatchEngineSynchronizationData> = Serializer
  }
}
