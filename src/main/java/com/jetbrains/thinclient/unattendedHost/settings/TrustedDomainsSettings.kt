package com.jetbrains.thinclient.unattendedHost.settings

import java.util.concurrent.ConcurrentHashMap

/** The domains the user trusts, so that opening them asks no more. */
class TrustedDomainsSettings {
  private val trustedDomains = ConcurrentHashMap.newKeySet<String>()

  fun makeTrusted(domain: String) {
    trustedDomains.add(domain)
  }

  fun isTrusted(domain: String): Boolean = domain in trustedDomains
}
