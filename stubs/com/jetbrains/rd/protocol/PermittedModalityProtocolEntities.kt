// Stand-in for the platform's registry of protocol entities that may be pumped in a modal context (com.jetbrains.rd.protocol):
// the modality under which each entity's messages are handled, while its lifetime is alive.
package com.jetbrains.rd.protocol

import com.intellij.openapi.application.ModalityState
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

class PermittedModalityProtocolEntities {
  private val modalities = ConcurrentHashMap<RdBindableBase, ModalityState>()

  fun setModalityForPumping(lifetime: Lifetime, entity: RdBindableBase, modality: ModalityState) {
    modalities[entity] = modality
    lifetime.onTermination { modalities.remove(entity, modality) }
  }

  fun getModality(entity: RdBindableBase): ModalityState? = modalities[entity]

  companion object {
    private val instance = PermittedModalityProtocolEntities()

    fun getInstance(): PermittedModalityProtocolEntities = instance
  }
}
