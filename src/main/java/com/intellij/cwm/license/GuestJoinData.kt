package com.intellij.cwm.license

import com.intellij.cwm.connection.SessionSource

/** What a session's join link was made with: the session on the lobby server, if it goes through one. */
data class GuestJoinData(val sessionInfo: LobbySessionInfo?)

/** A session on the lobby server, which is told when guests join and leave. */
data class LobbySessionInfo(val eventSink: SessionSource)
