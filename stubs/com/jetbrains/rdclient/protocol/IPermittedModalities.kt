// Stand-in for the IDE platform's control of which modal states may pump protocol messages (com.jetbrains.rdclient.protocol):
// here every modality pumps them, so allowing it only records the request.
package com.jetbrains.rdclient.protocol

interface IPermittedModalities {
  fun allowPumpProtocolUnderCurrentModality()

  companion object {
    private val instance = object : IPermittedModalities {
      override fun allowPumpProtocolUnderCurrentModality() {}
    }

    fun getInstance(): IPermittedModalities = instance
  }
}
