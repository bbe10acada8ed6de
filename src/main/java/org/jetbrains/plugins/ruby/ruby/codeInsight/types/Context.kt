/*
 * Bundles an access kind with a method visibility as one context value.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types

import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.Access
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility

interface Context {
  val access: Access
  val visibility: Visibility
}
