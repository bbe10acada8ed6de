package com.intellij.cwm.connection

/** Where the lobby server of a session is. */
open class ConnectionConfig(private val url: String) {
  fun url(): String = url
}

/** A session joined with a join link's token. */
class JoinConfig(url: String, private val token: String, private val tokenMoniker: String?) : ConnectionConfig(url) {
  fun token(): String = token

  fun tokenMoniker(): String? = tokenMoniker
}

/** A connection that exchanges a one-time token for a session token. */
class TokenExchangeConfig(url: String) : ConnectionConfig(url)
