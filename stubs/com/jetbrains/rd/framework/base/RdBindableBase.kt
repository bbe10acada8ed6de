// Stand-in for the rd protocol library's RdBindableBase (com.jetbrains.rd.framework.base): the base of generated model classes.
package com.jetbrains.rd.framework.base

abstract class RdBindableBase {
  /** Whether the model is bound to a protocol (so a client sees it). */
  var isBound: Boolean = false
}
