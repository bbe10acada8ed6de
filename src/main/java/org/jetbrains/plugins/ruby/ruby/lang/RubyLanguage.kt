package org.jetbrains.plugins.ruby.ruby.lang

import com.intellij.lang.Language
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType

/** The Ruby language of the plug-in. */
object RubyLanguage : Language(RubyElementType.RUBY_LANGUAGE_ID)
