/*
 * Checks the Slim plugin's lexing, highlighting, parsing and spellchecking against one shared
 * template, and whether its lexer can restart from a recorded state. SlimHost.install runs before
 * any test body. The tests read SlimJobs.tokens as pairs of token type and token text. Each
 * stage's output is compared with expected types, texts or keys taken from that template.
 */
package slim

import com.intellij.lang.Language
import com.intellij.lexer.Lexer
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.fileTypes.SyntaxHighlighter
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory
import com.intellij.psi.tree.IElementType
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy
import example.slim.SlimHost
import example.slim.SlimJobs
import org.jetbrains.plugins.slim.SlimHighlighter
import org.jetbrains.plugins.slim.SlimParserDefinition
import org.jetbrains.plugins.slim.SlimSpellcheckerStrategy
import org.jetbrains.plugins.slim.SlimSyntaxHighlighter
import org.jetbrains.plugins.slim.lexer.SlimLexer
import org.jetbrains.plugins.slim.psi.SlimLanguageLevel
import org.jetbrains.plugins.slim.psi.SlimTokenTypes.*
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SlimTest {
  /**
   * The template holds a doctype, id and class shorthand with attributes, a code comment,
   * interpolation, if/else control code, a text block with a continuation line, output lines, a
   * conditional comment and a javascript filter; trimMargin strips everything up to each leading
   * bar.
   */
  private val template = """
    |doctype html
    |#main.box(title="x" n=count)
    |  / note
    |  p Hi #{user.name}!
    |  - if ok
    |    | yes
    |      more
    |    = a
    |  - else
    |    = other
    |  /[if IE]
    |  javascript:
    |    go();
    |    done();
    |p end
    |""".trimMargin()

  /**
   * JUnit creates one instance per test method by default, so this setup runs before every test.
   */
  init {
    SlimHost.install()
  }

  @Test
  fun `the parser's lexer types Ruby and filter code by their languages and keeps blocks whole`() {
    val tokens = SlimJobs.tokens(SlimParserDefinition().createLexer(null), template)
    // Joining the texts must give the template back exactly, so the lexer neither drops nor
    // repeats any character.
    assertEquals(template, tokens.joinToString("") { it.second })
    // Whitespace is filtered out so the expected list names only meaningful tokens, and index 33
    // counts without it.
    val types = tokens.filter { it.first != WHITESPACE }.map { it.first }
    // The unquoted attribute value count is typed as Ruby code, while the quoted "x" is a
    // STRING_LITERAL; types[33] stands for the filter body, whose type is checked by name next.
    assertEquals(listOf(DOCTYPE_KWD, DOCTYPE, ID_START, ID, CLASS_START, CLASS, OPEN_BRACE, ATTR_NAME, EQUALS, STRING_LITERAL,
                        ATTR_NAME, EQUALS, SlimHost.rubyCode, CLOSE_BRACE, CODE_COMMENT, TAG, STATIC_CONTENT, INTERPOLATION_START,
                        SlimHost.rubyCode, INTERPOLATION_END, STATIC_CONTENT, CONTROL_CODE_START, SlimHost.rubyCode, STATIC_CONTENT_START,
                        STATIC_CONTENT, ESCAPED_CALL, SlimHost.rubyCode, CONTROL_CODE_START, SlimHost.rubyCode, ESCAPED_CALL, SlimHost.rubyCode,
                        CONDITIONAL_COMMENT, FILTER, types[33], TAG, STATIC_CONTENT), types)
    assertEquals("JS_IN_SLIM", types[33].toString())
    // The filter body is one token running from the break after "javascript:" through "done();",
    // without the final newline.
    assertEquals("\n    go();\n    done();", tokens.single { it.first == types[33] }.second)
    // The deeper-indented "more" line joins the "| yes" text token instead of starting a new one.
    assertEquals(" yes\n      more", tokens.single { it.first == STATIC_CONTENT && it.second.startsWith(" yes") }.second)
    // the line break before "- else" stays in the Ruby code before it
    assertEquals(" a\n  ", tokens.single { it.second.startsWith(" a") }.second)
    // a file's first token is typed as the same token on a later line
    for (start in listOf("= a\n= b\n", "- n\n- m\n")) {
      val first = SlimJobs.tokens(SlimParserDefinition().createLexer(null), start).map { it.first }
      // The first two token types of the file must match those at indices 3 and 4, the second
      // line's pair.
      assertEquals(first.subList(3, 5), first.subList(0, 2))
    }
  }

  @Test
  fun `highlighting keys for Slim tokens, none for unmapped ones, embedded ones from their language's highlighter`() {
    val highlighter = SlimSyntaxHighlighter()
    // Each token type maps to its highlight keys; repeated types just overwrite equal entries.
    val keys = SlimJobs.tokens(highlighter.highlightingLexer, template).associate { it.first to highlighter.getTokenHighlights(it.first).toList() }
    assertEquals(listOf(SlimHighlighter.TAG), keys[TAG])
    assertEquals(listOf(SlimHighlighter.ID), keys[ID_START])
    // The highlighting lexer yields RUBY_CODE here, while the parser's lexer yields
    // SlimHost.rubyCode.
    assertEquals(listOf(SlimHighlighter.INJECTED_CODE), keys[RUBY_CODE])
    assertEquals(listOf(SlimHighlighter.COMMENT), keys[CONDITIONAL_COMMENT])
    assertEquals(emptyList<TextAttributesKey>(), keys[WHITESPACE])
    assertEquals(emptyList<TextAttributesKey>(), keys[JAVASCRIPT_CODE])
    val rubyKey = TextAttributesKey.createTextAttributesKey("RUBY_TEST_KEY")
    // Once a highlighter is registered for the Ruby language, SlimSyntaxHighlighter returns its
    // keys for embedded Ruby; its lexer throws, so only getTokenHighlights may be called.
    SyntaxHighlighterFactory.register(SlimHost.rubyCode.language, object : SyntaxHighlighter {
      override fun getHighlightingLexer(): Lexer = throw UnsupportedOperationException()
      override fun getTokenHighlights(tokenType: IElementType) = arrayOf(rubyKey)
    })
    assertArrayEquals(arrayOf(rubyKey), highlighter.getTokenHighlights(SlimHost.rubyCode))
  }

  @Test
  fun `the parsed file keeps all text, takes the provider's file type and puts Ruby code in its container`() {
    val root = SlimHost.parse(template).node
    assertEquals(SlimHost.slimRubyFile, root.elementType)
    assertEquals(template, root.text)
    val containers = root.getChildren(null).filter { it.elementType == SlimHost.rubyContainer }
    // Containers are direct children in text order; " a\n  " keeps the break and indentation
    // before "- else".
    assertEquals(listOf("count", "user.name", " if ok", " a\n  ", " else", " other"), containers.map { it.text })
    assertTrue(containers.all { c -> c.getChildren(null).all { it.elementType == SlimHost.rubyCode } })
  }

  @Test
  fun `spellchecker checks comments, text, tags, ids, classes and strings only`() {
    val strategy = SlimSpellcheckerStrategy()
    val checked = SlimJobs.leaves(SlimHost.parse(template).node)
      .filter { strategy.getTokenizer(it.psi) === SpellcheckingStrategy.TEXT_TOKENIZER }.map { it.elementType }.toSet()
    assertEquals(setOf(CLASS, ID, STRING_LITERAL, CODE_COMMENT, TAG, STATIC_CONTENT), checked)
  }

  @Test
  fun `a token at flex state 0 with the lexer's blocks open does not report the initial state, and restarts there`() {
    val lexer = SlimLexer(SlimLanguageLevel.DEFAULT, true)
    val text = "p\n  javascript:\n    go();\np x\n"
    val full = mutableListOf<Triple<IElementType, Int, Int>>()
    lexer.start(text)
    while (lexer.tokenType != null) {
      // Each entry records the token type, start offset and the state reported at that token.
      full += Triple(lexer.tokenType!!, lexer.tokenStart, lexer.state)
      lexer.advance()
    }
    val filter = full.single { it.first == FILTER }
    // The FILTER token's state must be nonzero, otherwise a restart there could not be told from a
    // fresh start.
    assertNotEquals(0, filter.third)
    // Restarting at the filter's offset with its recorded state must give the same token types up
    // to the end.
    lexer.start(text, filter.second, text.length, filter.third)
    val restarted = mutableListOf<IElementType>()
    while (lexer.tokenType != null) {
      restarted += lexer.tokenType!!
      lexer.advance()
    }
    assertEquals(full.dropWhile { it != filter }.map { it.first }, restarted)
    // The first token still reports state 0.
    assertEquals(0, full.first().third)
  }
}
