package com.jetbrains.rdserver.actions

/** When a client performed an action: the action's id and the client's time of the input event. */
data class ActionTimestamp(val actionId: String, val timestamp: Long)
