// Stand-in for the IDE platform's remote-development constants (com.jetbrains.rd.platform).
package com.jetbrains.rd.platform

object RdConstants {
  /** Characters a user's shown name may not hold: control characters and markup brackets. */
  val notAllowedNameCharactersRegex = Regex("[\\p{Cntrl}<>]")
}
