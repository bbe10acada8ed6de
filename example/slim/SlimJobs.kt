// Host entries for the Slim plug-in: lexing, highlighting, parsing and spell-checking a Slim template, and the code style page.
package example.slim

import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.lexer.EmbeddedTokenTypesProvider
import com.intellij.lexer.Lexer
import com.intellij.psi.FileViewProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.tree.IElementType
import com.intellij.psi.tree.IFileElementType
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy
import com.intellij.spellchecker.tokenizer.Tokenizer
import example.Job
import example.JobGroup
import org.jetbrains.plugins.slim.SlimLanguage
import org.jetbrains.plugins.slim.SlimOuterLanguageProvider
import org.jetbrains.plugins.slim.SlimParserDefinition
import org.jetbrains.plugins.slim.SlimSpellcheckerStrategy
import org.jetbrains.plugins.slim.SlimSyntaxHighlighter
import org.jetbrains.plugins.slim.settings.SlimCodeStyleSettingsProvider
import java.awt.Container
import java.awt.GraphicsEnvironment
import java.io.File
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.text.JTextComponent

/**
 * Each job's body gets the command-line arguments that follow the job name. The Slim jobs that
 * take FILE.slim read it through read, so only the first argument counts.
 */
object SlimJobs : JobGroup {
  /**
   * Five jobs, each given as a name, a usage line and a body. The first four work over the token
   * or tree form of one file; slim-code-style ignores its arguments.
   */
  override val jobs = listOf(
    Job("slim-lex", "FILE.slim  the tokens of the Slim parser's lexer (embedded Ruby and filter code typed by their languages)") { args ->
      SlimHost.install()
      // install has to run before the lexer is built, so that the embedded Ruby, JavaScript and
      // CSS token types are registered. Because install is lazy, calling it from several jobs
      // registers everything only once. createLexer gets a null project.
      tokens(SlimParserDefinition().createLexer(null), read(args)).forEach { (type, text) -> println("$type ${quote(text)}") }
    },
    Job("slim-highlight", "FILE.slim  the colour keys of each token") { args ->
      val highlighter = SlimSyntaxHighlighter()
      // Each token's highlight keys are joined with commas; a token with no keys prints "(none)"
      // rather than an empty string.
      tokens(highlighter.highlightingLexer, read(args)).forEach { (type, text) ->
        println("$type ${quote(text)} -> ${highlighter.getTokenHighlights(type).joinToString().ifEmpty { "(none)" }}")
      }
    },
    Job("slim-parse", "FILE.slim  the syntax tree of the Slim file") { args ->
      val file = SlimHost.parse(read(args))
      println(file)
      // The parser definition passed here is only consulted for its whitespace, comment and
      // string-literal token sets, which label the printed nodes.
      printTree(file.node, "", SlimParserDefinition())
    },
    Job("slim-spellcheck", "FILE.slim  the elements the spellchecker checks, with their words") { args ->
      val strategy = SlimSpellcheckerStrategy()
      // The leaves come from the whole parsed tree, and each leaf's PSI is asked for a tokenizer.
      // A leaf is printed only when its tokenizer is not the shared EMPTY_TOKENIZER; the test
      // compares by identity.
      leaves(SlimHost.parse(read(args)).node).forEach { leaf ->
        val tokenizer = strategy.getTokenizer(leaf.psi)
        if (tokenizer !== SpellcheckingStrategy.EMPTY_TOKENIZER) {
          // getTokenizer hands back a tokenizer whose element type is not fixed, so it is cast
          // before the leaf's PSI is passed to tokenize.
          @Suppress("UNCHECKED_CAST")
          println("checked ${leaf.elementType} ${quote(leaf.text)}: ${(tokenizer as Tokenizer<PsiElement>).tokenize(leaf.psi)}")
        }
      }
    },
    Job("slim-code-style", "  the Slim code style settings page, in a window") {
      val provider = SlimCodeStyleSettingsProvider()
      // Two separate CodeStyleSettings objects are passed, one as the settings and one as the
      // original settings.
      val page = provider.createSettingsPage(CodeStyleSettings(), CodeStyleSettings())
      println("page: ${page.displayName} (id ${provider.configurableId}, help ${page.helpTopic})")
      val component = page.createComponent()
      // The Swing tree is described before any window exists, so the labels and fields are printed
      // even on a headless machine.
      describe(component).forEach { println("  $it") }
      // On a headless JVM, creating a JFrame throws HeadlessException, so the window is only built
      // when a display is present.
      if (GraphicsEnvironment.isHeadless()) {
        println("(no display: window not shown)")
      }
      else {
        JFrame("Code Style - ${provider.configurableDisplayName}").apply {
          // Closing the window ends the whole JVM, so this job has to come last in any run.
          defaultCloseOperation = JFrame.EXIT_ON_CLOSE
          contentPane.add(component)
          setSize(400, 200)
          isVisible = true
        }
      }
    },
  )

  /**
   * Only the first argument is used; with none, the job fails before anything is read. Kotlin's
   * readText decodes the file as UTF-8.
   */
  private fun read(args: List<String>): String =
    File(args.firstOrNull() ?: throw IllegalArgumentException("Give a .slim file")).readText()

  /**
   * Lexes the whole text from its start and collects one (type, text) pair per token, in order.
   * For an empty text the list is empty.
   */
  fun tokens(lexer: Lexer, text: CharSequence): List<Pair<IElementType, String>> {
    val result = mutableListOf<Pair<IElementType, String>>()
    lexer.start(text)
    // The lexer reports a null token type once it has passed the end, which ends the loop. The !!
    // on the next line relies on that same check.
    while (lexer.tokenType != null) {
      result += lexer.tokenType!! to lexer.tokenText
      lexer.advance()
    }
    return result
  }

  /**
   * Flattens the tree depth-first into nodes that have no children and that are their own PSI
   * element. The root itself is never returned. A childless node whose PSI is a different object
   * adds nothing, because recursing into it finds no children.
   */
  fun leaves(node: ASTNode): List<ASTNode> =
    node.getChildren(null).flatMap { if (it.getChildren(null).isEmpty() && it.psi === it) listOf(it) else leaves(it) }

  private fun printTree(node: ASTNode, indent: String, definition: SlimParserDefinition) {
    // Token sets are checked in this order and the first match labels the node. A type found in
    // more than one set therefore shows only the first label.
    val sets = listOf("whitespace" to definition.whitespaceTokens, "comment" to definition.commentTokens, "string" to definition.stringLiteralElements)
    val children = node.getChildren(null)
    val set = sets.firstOrNull { it.second.contains(node.elementType) }?.let { " [${it.first}]" } ?: ""
    // Text is printed only for nodes that are their own PSI element; other nodes show just their
    // type. Each level of depth adds two spaces of indent.
    println("$indent${node.elementType}${if (node.psi === node) " " + quote(node.text) else ""}$set")
    children.forEach { printTree(it, "$indent  ", definition) }
  }

  /**
   * Walks the Swing tree depth-first, keeping only label and text-field contents. JLabel and
   * JTextComponent are both Containers, so they are matched before the Container branch; otherwise
   * they would be recursed into and their text lost.
   */
  private fun describe(container: Container): List<String> = container.components.flatMap {
    when (it) {
      is JLabel -> listOf("label: ${it.text}")
      is JTextComponent -> listOf("field: ${it.text}${if (it.isEditable) "" else " (read-only)"}")
      is Container -> describe(it)
      else -> emptyList()
    }
  }

  /**
   * Only line feeds are escaped, so a token holding "a", a newline and "b" prints on one line as
   * "a\nb" in quotes. Quotes and other control characters inside the text are left as they are.
   */
  private fun quote(text: String) = "\"" + text.replace("\n", "\\n") + "\""
}

/**
 * The host's side of Slim: the Ruby, JavaScript and CSS plug-ins name the token types of the code they embed in
 * templates, Ruby gives the outer language elements, and the Slim parser definition is registered for its language.
 */
object SlimHost {
  /**
   * If no language with this ID is registered, an anonymous Language with the same ID is made, so
   * the element types below always have a language.
   */
  private val ruby: Language = Language.findLanguageByID("ruby") ?: object : Language("ruby") {}
  private val javascript: Language = Language.findLanguageByID("JavaScript") ?: object : Language("JavaScript") {}
  private val css: Language = Language.findLanguageByID("CSS") ?: object : Language("CSS") {}
  /**
   * rubyCode is used both as the embedded Ruby token type and in the provider list below.
   * rubyContainer and slimRubyFile go to the outer language provider.
   */
  val rubyCode = IElementType("RUBY_CODE_IN_SLIM", ruby)
  val rubyContainer = IElementType("RUBY_CONTAINER", ruby)
  val slimRubyFile = IFileElementType("SLIM_RUBY_FILE", SlimLanguage.INSTANCE)

  /**
   * The registrations run on the first read of installed and never again. This keeps the extension
   * points from getting duplicate providers when several jobs call install.
   */
  private val installed by lazy {
    // The Ruby provider reuses the shared rubyCode type, while the JavaScript and CSS types are
    // made here and kept only by their providers.
    for ((name, type) in listOf("ruby-slim" to rubyCode, "javascript" to IElementType("JS_IN_SLIM", javascript), "css" to IElementType("CSS_IN_SLIM", css))) {
      EmbeddedTokenTypesProvider.EXTENSION_POINT_NAME.registerExtension(object : EmbeddedTokenTypesProvider {
        override fun getName() = name
        override fun getElementType() = type
      })
    }
    SlimOuterLanguageProvider.EP_NAME.registerExtension(object : SlimOuterLanguageProvider {
      override fun getContainerElementTypes() = listOf(rubyContainer)
      override fun getFileElementType() = slimRubyFile
    })
    // The explicit extension makes a parser definition lookup for SlimLanguage find a
    // SlimParserDefinition.
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(SlimLanguage.INSTANCE, SlimParserDefinition())
  }

  /**
   * Reading the lazy property is what runs the registrations.
   */
  fun install() = installed

  fun parse(text: String): PsiFile {
    // Parsing needs the same registrations as lexing, so install runs before the file is created.
    install()
    // The view provider overrides only getContents, so the parser sees the whole text as the
    // file's contents.
    return SlimParserDefinition().createFile(object : FileViewProvider {
      override fun getContents() = text
    })
  }
}
