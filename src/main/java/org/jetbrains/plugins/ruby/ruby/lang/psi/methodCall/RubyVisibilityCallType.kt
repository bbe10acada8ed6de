/*
 * Call type with string-list data that also reports a visibility.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility

interface RubyVisibilityCallType : RubyCallType<List<String>> {
    val visibility: Visibility
}
