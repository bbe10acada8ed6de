package org.jetbrains.plugins.ruby

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel

/**
 * Options of the Ruby plug-in given to the IDE's JVM as system properties (-D...).
 */
@Service
class RubyVMOptions {
  /**
   * The language level every Ruby element is read at, whatever its SDK: -Druby.forced.language.level=RUBY_3_2.
   */
  val forcedLanguageLevel: LanguageLevel?
    get() = System.getProperty(FORCED_LANGUAGE_LEVEL)?.let { LanguageLevel.valueOf(it) }

  companion object {
    const val FORCED_LANGUAGE_LEVEL: String = "ruby.forced.language.level"

    @JvmStatic
    fun getInstance(): RubyVMOptions = service()
  }
}
