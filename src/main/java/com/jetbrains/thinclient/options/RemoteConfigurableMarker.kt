package com.jetbrains.thinclient.options

/** Marks settings pages whose content the backend provides. */
interface RemoteConfigurableMarker
