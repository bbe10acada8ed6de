// Host entries for the Ruby plug-in, the Ruby plug-in's model layer: qualified names, parameters, symbols, declarations and
// references, call data, symbolic-execution attributes, language level, messages and element types.
package example.ruby

import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.util.ThreeState
import example.Job
import example.JobGroup
import org.jetbrains.plugins.ruby.RBundle
import org.jetbrains.plugins.ruby.RubyVMOptions
import org.jetbrains.plugins.ruby.model.psi.findSymbolReferencesInElement
import org.jetbrains.plugins.ruby.model.psi.getSymbol
import org.jetbrains.plugins.ruby.model.psi.getSymbolReferences
import org.jetbrains.plugins.ruby.model.psi.getSymbols
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute.NilAttribute
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute.TypeAttribute
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.BinarySymbolicExpression.OperationKind
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeKey
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeRegistry
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeSerializerRegistry
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypesCore
import org.jetbrains.plugins.ruby.ruby.lang.parser.AssignmentDeclarations
import org.jetbrains.plugins.ruby.ruby.lang.parser.Call
import org.jetbrains.plugins.ruby.ruby.lang.parser.CallStub
import org.jetbrains.plugins.ruby.ruby.lang.parser.HostSymbol
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyTextFile
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementType
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentInfoWithDefaultArgs
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyLanguageLevelService
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeIndexers
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeReferenceContributorsRegistry
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalDataBase
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.function.Predicate

/**
 * Each Job pairs a name and a usage line with a lambda over the command-line arguments. The lambda
 * returns nothing and prints its findings to standard output, one line or more per input.
 */
object RubyJobs : JobGroup {
  override val jobs = listOf(
    Job("ruby-fqn", "FQN...  kind, nesting, normalized form and stub round trip of each name (A::B, A::B.foo, ::Foo; X+Y concatenates)") { args ->
      for (arg in args) {
        // An argument with '+' is read as two names to join. Only the first '+' splits, so "A+B+C"
        // gives FQN.of("A") and FQN.of("B+C").
        if ('+' in arg) {
          // limit = 2 with a '+' known to be present always yields two parts, so the destructuring
          // cannot run short. For example, "A::B+C" becomes the names A::B and C.
          val (a, b) = arg.split('+', limit = 2).map { FQN.of(it) }
          // The same pair goes through all three FQN.Builder joins, so their results can be
          // compared on one line.
          println("$a + $b -> concat ${FQN.Builder.concat(a, b)}, forceConcat ${FQN.Builder.forceConcat(a, b)}, appendConstant ${FQN.Builder.appendConstant(a, b)}")
          continue
        }
        // ofNullable is checked against FQN.INVALID, not null. An unparsable name prints "invalid"
        // and skips every later step for that argument.
        val fqn = FQN.ofNullable(arg)
        if (fqn == FQN.INVALID) { println("$arg -> invalid"); continue }
        val nesting = mutableListOf<String>()
        // The lambda gets each nesting candidate in turn and returns true so processing goes on.
        // FQN.INVALID in that sequence is printed as "<top>".
        fqn.processNestingResolution { nesting += if (it == FQN.INVALID) "<top>" else it.fullPath; true }
        // The name is written with FQN.Serialization into memory and read back. The copy is
        // compared by equality, and any mismatch is printed in full.
        val copy = roundTrip({ FQN.Serialization.serialize(fqn, it) }, { FQN.Serialization.deserialize(it) })
        println("$arg -> ${if (fqn.javaClass.simpleName == "MethodFQN") "method" else "constant"} ${fqn.asList()}" +
                (if (fqn.isToplevel) " top level" else "") + ", short name ${fqn.shortName}, normalized ${fqn.normalize()}, " +
                "nesting $nesting, caller ${fqn.callerFQN.fullPath.ifEmpty { "<none>" }}, round trip ${if (copy == fqn) "equal" else "DIFFERENT: $copy"}")
      }
    },
    Job("ruby-parameters", "PARAM...  presentable names and stub codes of method parameters: a b=1 *rest k: k:1 **opts &blk ...") { args ->
      for (arg in args) {
        // parameter() turns the written form into an ArgumentInfo by its prefix or suffix; see its
        // rules below.
        val info = parameter(arg)
        // The info is serialized and read back with ArgumentInfo.deserialize. Only the copy's
        // presentable name and type are printed.
        val copy = roundTrip({ info.serialize(it) }, { ArgumentInfo.deserialize(it) })
        // Only RArgumentInfoWithDefaultArgs carries a default. Any other info, or a null default,
        // gives an empty suffix.
        val default = (info as? RArgumentInfoWithDefaultArgs)?.defaultValue?.let { ", default $it" } ?: ""
        println("$arg -> ${info.presentableName} (${info.type}$default, without default ${info.type.cleanDefaultValue()}), " +
                "stub round trip ${copy.presentableName} ${copy.type}")
      }
    },
    Job("ruby-symbols", "FILTER CHILD...  the children NAME:TYPE of a module that FILTER accepts (name:N, type:T, !F, F&G, F|G)") { args ->
      val module = HostSymbol("Demo", Type.MODULE)
      // Each CHILD splits on ':'. Only the first two parts are used, and text without a colon
      // throws IndexOutOfBoundsException. The new symbol is not stored here; it is linked to
      // module only through the parent argument.
      args.drop(1).forEach { val (name, type) = it.split(':'); HostSymbol(name, typeOf(type), module) }
      // The first argument is the filter. With no arguments at all, first() throws
      // NoSuchElementException.
      val filter = filterOf(args.first())
      // The same filter is run through the single-result lookup here and the all-results lookup on
      // the next line.
      println("first: ${Symbol.getSymbolByFilter(module, filter, null)}")
      println("all: ${Symbol.getSymbolsByFilter(module, filter, null)}")
      // Only name: and type: produce a Symbol.Filter. Anything built with !, & or | is a plain
      // Predicate from negate/and/or, so it skips the processing path.
      if (filter is Symbol.Filter) {
        val processed = mutableListOf<Symbol>()
        // visited is reset before processing so it counts only the children this call touches.
        module.visited = 0
        Symbol.processSymbolsByFilter(module, filter, null) { processed += it }
        // Skipped = children.size − visited. For example, 5 children with 2 visited prints "3 of
        // 5".
        println("processed: $processed (hints let ${module.children.size - module.visited} of ${module.children.size} children be skipped)")
      }
    },
    Job("ruby-declarations", "STATEMENT...  the variables each statement (a = b + c) declares and uses, through the symbol services") { args ->
      RubyPlugin.load()
      // Every statement is read in a new HostProject, created after RubyPlugin.load().
      val project = HostProject()
      // All arguments are joined with newlines into one file. Each argument is expected to hold
      // one statement.
      for (statement in RubyTextFile(project, args.joinToString("\n")).statements) {
        val text = statement.text
        println("$text -> symbol ${statement.getSymbol()}, symbols ${statement.getSymbols()}, references ${statement.getSymbolReferences()}")
        statement.identifiers.forEach { println("  ${it.text} -> ${it.findSymbolReferencesInElement()}") }
        // This counter snapshot brackets two more getSymbols calls: one right after the lookups
        // above, and one after incCounter bumps the PSI tracker. A difference of 1 means only one
        // of those two lookups recomputed the declarations.
        val computed = AssignmentDeclarations.computed
        statement.getSymbols()
        project.psiTracker.incCounter()
        statement.getSymbols()
        println("  declarations computed again: ${AssignmentDeclarations.computed - computed} times for a second lookup and one after a PSI change")
      }
    },
    Job("ruby-call-data", "COMMAND ARG...  the stub data of a call (require \"json\"; other commands are unknown calls)") { args ->
      RubyPlugin.load()
      // REQUIRE is chosen only when the first argument equals its command name exactly. Any other
      // command uses UnknownRubyCallType.INSTANCE.
      val type = if (args.first() == REQUIRE.getCommandName()) REQUIRE else UnknownRubyCallType.INSTANCE
      val call = Call(args.first(), args.drop(1), type)
      val data = RubyCallTypeBase.Data.createData(call)
      // The data is written with its own writeStub rather than through roundTrip, because reading
      // it back needs the call type as well as the stream.
      val bytes = ByteArrayOutputStream().also { data.writeStub(StubOutputStream(it)) }.toByteArray()
      val read = RubyCallTypeBase.Data.readStub(type, StubInputStream(ByteArrayInputStream(bytes)))
      println("$call -> $data, ${bytes.size} stub bytes, read back $read")
      // The indexers see a CallStub built from the read-back data, so the entries reflect what
      // survived the stub bytes.
      val sink = ListSink().also { RubyCallTypeIndexers.index(type, CallStub(read, call.command), it) }
      // A mutable copy of the arguments is passed, so the Call's own list is not the one handed to
      // the contributors.
      println("index entries ${sink.entries}, references ${RubyCallTypeReferenceContributorsRegistry.createReferences(type, call, call.arguments.toMutableList())}")
    },
    Job("ruby-attributes", "[NAME...] [--token OP...]  registered attribute keys, their stub round trip, and binary operations of tokens") { args ->
      RubyPlugin.load()
      // Arguments after the first "--token" are token texts. Without "--token", dropWhile empties
      // the list and no tokens are shown.
      val tokens = args.dropWhile { it != "--token" }.drop(1)
      // Names are the arguments before "--token". takeWhile stops there, so no token text is
      // looked up as an attribute name.
      for (name in args.takeWhile { it != "--token" }) {
        // A null key means the name is unknown to the registry and prints "not registered".
        val key = AttributeRegistry.getInstance().getAttributeByName(name)
        println("$name -> ${key?.javaClass?.simpleName ?: "not registered"}" + (key?.let { ", registered ${it.isRegistered}" } ?: ""))
      }
      // This local generic helper ties the value's type to the key's T, so each value goes through
      // the serializer registered for that key.
      fun <T> show(key: AttributeKey<T>, value: T) {
        val serializer = AttributeSerializerRegistry.getInstance().serializer(key)
        println("${key.name}: $value -> ${roundTrip({ serializer.serialize(value, it) }, { serializer.deserialize(it) })}")
      }
      // Only a run with no arguments at all does this. Even "--token ==" alone skips the
      // ThreeState round trips and the TypeAttribute check.
      if (args.isEmpty()) {
        ThreeState.entries.forEach { show(NilAttribute.INSTANCE, it) }
        println("type attribute registered: ${TypeAttribute.INSTANCE.isRegistered}")
      }
      // tokenOf knows six texts. Any other text becomes a new RubyElementType, for which
      // OperationKind.from is printed as well.
      tokens.forEach { text -> println("$text -> ${OperationKind.from(tokenOf(text))}") }
    },
    Job("ruby-language-level", "[--forced LEVEL] SDK_LEVEL|- [NEW_LEVEL]  the level of an SDK and of a file with it (- : no Ruby data)") { args ->
      val rest = if (args.firstOrNull() == "--forced") args.drop(2).also { System.setProperty(RubyVMOptions.FORCED_LANGUAGE_LEVEL, args[1]) } else args
      // "-" or no argument gives an SDK without Ruby data. Otherwise LanguageLevel.valueOf needs
      // the exact enum name and throws IllegalArgumentException for any other text.
      val sdk = HostSdk("ruby", rest.firstOrNull()?.takeIf { it != "-" }?.let { RubySdkAdditionalDataBase(LanguageLevel.valueOf(it)) })
      val project = HostProject()
      // The SDK becomes the project SDK before either file is created.
      ProjectRootManager.getInstance(project).projectSdk = sdk
      val file = RubyTextFile(project, "x = 1")
      // The fragment is an empty file whose context is the one statement of "x = 1". single()
      // holds because that text parses to exactly one statement.
      val fragment = RubyTextFile(project, "", file.statements.single())
      println("sdk $sdk: effective ${RubyLanguageLevelService.getEffectiveLanguageLevel(sdk)}, no sdk ${RubyLanguageLevelService.getEffectiveLanguageLevel(null)}")
      println("file ${RubyLanguageLevelService.getLanguageLevel(file)}, fragment in it ${RubyLanguageLevelService.getLanguageLevel(fragment)}, " +
              "no element ${RubyLanguageLevelService.getLanguageLevelByElementOrLatest(null)}")
      // An optional second level is set on the SDK, and the file's level is printed again to show
      // whether it follows.
      rest.getOrNull(1)?.let {
        RubyLanguageLevelService.setEffectiveLanguageLevel(sdk, LanguageLevel.valueOf(it))
        println("after set: sdk $sdk, file ${RubyLanguageLevelService.getLanguageLevel(file)}")
      }
    },
    Job("ruby-message", "KEY [ARG...]  a message of the Ruby plug-in's bundle") { args ->
      println(RBundle.message(args.first(), *args.drop(1).toTypedArray()))
    },
    Job("ruby-element-types", "[DEBUG_NAME [REAL_TEXT]]  Ruby token types (the Ruby language registered first)") { args ->
      RubyPlugin.load()
      // These six tokens are the ones tokenOf maps by text.
      val core = listOf(RubyTokenTypesCore.tEQ, RubyTokenTypesCore.tAND, RubyTokenTypesCore.tOR, RubyTokenTypesCore.kTRUE,
                        RubyTokenTypesCore.kFALSE, RubyTokenTypesCore.kNIL)
      // The optional extra type is built from DEBUG_NAME, with REAL_TEXT null when it is not
      // given.
      val extra = args.firstOrNull()?.let { listOf(RubyElementType(it, args.getOrNull(1))) } ?: emptyList()
      for (type in core + extra) {
        println("${type.debugName}: real text ${(type as RubyElementType).realText}, language ${type.language.id}, operation ${OperationKind.from(type)}")
      }
    },
  )
}

/**
 * The writer fills a byte array completely before the reader starts on a fresh stream over it. The
 * result is whatever the reader builds, so write and read must agree on the format.
 */
fun <T> roundTrip(write: (StubOutputStream) -> Unit, read: (StubInputStream) -> T): T {
  val bytes = ByteArrayOutputStream().also { write(StubOutputStream(it)) }.toByteArray()
  return read(StubInputStream(ByteArrayInputStream(bytes)))
}

/** A parameter as written in a method definition. */
fun parameter(text: String): ArgumentInfo = when {
  // The order of these checks matters. "**opts" also starts with "*", so HASH is tested before
  // ARRAY. "k:" ends with ':', so KEYREQ is tested before the general ':' case, which would
  // otherwise make it NAMED with an empty default.
  text == "..." -> ArgumentInfo("", ArgumentInfo.Type.CAPTURE)
  text.startsWith("**") -> ArgumentInfo(text.drop(2), ArgumentInfo.Type.HASH)
  text.startsWith("*") -> ArgumentInfo(text.drop(1), ArgumentInfo.Type.ARRAY)
  text.startsWith("&") -> ArgumentInfo(text.drop(1), ArgumentInfo.Type.BLOCK)
  text.endsWith(":") -> ArgumentInfo(text.dropLast(1), ArgumentInfo.Type.KEYREQ)
  ':' in text -> text.split(':', limit = 2).let { RArgumentInfoWithDefaultArgs(it[0], it[1].trim(), ArgumentInfo.Type.NAMED) }
  '=' in text -> text.split('=', limit = 2).let { RArgumentInfoWithDefaultArgs(it[0].trim(), it[1].trim(), ArgumentInfo.Type.PREDEFINED) }
  else -> ArgumentInfo(text, ArgumentInfo.Type.SIMPLE)
}

/**
 * Types are matched by debug name with each space written as '_'. Any name not among these ten
 * types throws IllegalArgumentException.
 */
fun typeOf(name: String): Type = listOf(Type.MODULE, Type.CLASS, Type.INSTANCE_METHOD, Type.CLASS_METHOD, Type.CONSTANT,
  Type.INSTANCE_VARIABLE, Type.CLASS_VARIABLE, Type.GLOBAL_VARIABLE, Type.LOCAL_VARIABLE, Type.ALIAS)
  .firstOrNull { it.debugName.replace(' ', '_') == name } ?: throw IllegalArgumentException("Unknown symbol type: $name")

/** name:N, type:T, !F, F&G and F|G (| binds weaker than &). */
fun filterOf(text: String): Predicate<Symbol> = when {
  '|' in text -> text.split('|').map(::filterOf).reduce { a, b -> a.or(b) }
  '&' in text -> text.split('&').map(::filterOf).reduce { a, b -> a.and(b) }
  // '|' and '&' are split first, so '!' applies only to a single operand. For example,
  // "!name:a&type:X" is (not name a) and type X, and "a&b|c" groups as (a&b)|c.
  text.startsWith("!") -> filterOf(text.drop(1)).negate()
  // The remainder after "name:" is passed unchanged, including an empty one.
  text.startsWith("name:") -> Symbol.Filter.byName(text.removePrefix("name:"))
  text.startsWith("type:") -> Symbol.Filter.byType(typeOf(text.removePrefix("type:")))
  else -> throw IllegalArgumentException("Unknown filter: $text")
}

/**
 * Every text outside the six fixed cases gets a new RubyElementType whose debug name is that text.
 */
fun tokenOf(text: String) = when (text) {
  "==" -> RubyTokenTypesCore.tEQ
  "&&" -> RubyTokenTypesCore.tAND
  "||" -> RubyTokenTypesCore.tOR
  "true" -> RubyTokenTypesCore.kTRUE
  "false" -> RubyTokenTypesCore.kFALSE
  "nil" -> RubyTokenTypesCore.kNIL
  else -> RubyElementType(text)
}
