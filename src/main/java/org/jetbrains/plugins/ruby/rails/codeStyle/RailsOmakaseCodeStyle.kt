package org.jetbrains.plugins.ruby.rails.codeStyle

import com.intellij.lang.Language
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.PredefinedCodeStyle
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType

/**
 * The code style of Rails' own RuboCop configuration (rubocop-rails-omakase), which new Rails 8 applications use:
 * two-space indents and spaces inside array brackets and hash braces.
 */
private object RailsOmakaseCodeStyle : PredefinedCodeStyle("Rails Omakase", Language.findLanguageByID(RubyElementType.RUBY_LANGUAGE_ID)!!) {
  override fun apply(settings: CodeStyleSettings) {
    val common = settings.getCommonSettings(language)
    common.indentOptions.INDENT_SIZE = 2
    common.indentOptions.CONTINUATION_INDENT_SIZE = 2
    common.indentOptions.TAB_SIZE = 2
    common.indentOptions.USE_TAB_CHARACTER = false
    common.SPACE_WITHIN_BRACKETS = true
    common.SPACE_WITHIN_BRACES = true
  }
}

fun getInstance(): PredefinedCodeStyle = RailsOmakaseCodeStyle
