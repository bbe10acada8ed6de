package com.jetbrains.thinclient.sshAgentProxy

/** Which agent answers the backend: the user's own agent, or an isolated one that holds only a chosen key. */
enum class ForwardingType { LocalAgent, SpecifiedKey }

/** How long the user's answer to the access dialog holds. */
enum class ProvideAccessType { AllowForThisRequest, AllowForSession }

/** What an agent connection is made from. */
class ConnectionParams(
  var forwardingType: ForwardingType = ForwardingType.LocalAgent,
  /** The key file the user gave; empty for the detected one. */
  var keyPath: String = "",
  /** The key file found in the user's SSH directory, if any. */
  var autodetectedKeyPath: String? = null,
) {
  /** The key file to use: the one given, else the detected one. */
  val resolvedKeyPath: String
    get() = keyPath.ifBlank { autodetectedKeyPath ?: "" }

  override fun toString() = "ConnectionParams(forwardingType=$forwardingType, keyPath=$keyPath, autodetectedKeyPath=$autodetectedKeyPath)"
}
