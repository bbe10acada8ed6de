/*
 * Supplies a do-not-ask checkbox that names a domain and, once ticked, records it as trusted.
 */
package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.ui.DoNotAskOption
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.unattendedHost.settings.TrustedDomainsSettings

internal class TrustedDomainDoNotAskOption(private val domain: String?, private val trustedDomainsSettings: TrustedDomainsSettings): DoNotAskOption.Adapter() {

  override fun getDoNotShowMessage(): String = PlatformFrontendSplitBundle.message("", domain!!)

  /**
   * Ignores exitCode; a null domain makes !! throw here and in the message.
   */
  override fun rememberChoice(isSelected: Boolean, exitCode: Int) {
    if (isSelected) {
      trustedDomainsSettings.makeTrusted(domain!!)
    }
  }
}
