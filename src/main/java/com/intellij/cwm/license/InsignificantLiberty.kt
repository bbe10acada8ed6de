package com.intellij.cwm.license

/** The licence entries whose confirmation stamps the licence checks look for. */
object InsignificantLiberty {
  fun licenseEntries(): List<String> = listOf("CWM")
}
