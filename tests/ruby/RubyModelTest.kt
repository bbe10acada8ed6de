/*
 * Unit tests for the Ruby plug-in's model layer: qualified names, parameter descriptors, symbol
 * filters, PSI-backed declarations and references, call-type stub data, symbolic-execution
 * attributes, language-level lookup and the message bundle. Each test builds its inputs directly
 * from host symbols, text files, fake SDKs and projects, then checks the results by assertion.
 * Many checks write a value to a stream and read it back through roundTrip, comparing the copy
 * with the original. Tests that change global state, such as a system property or an extension
 * point, undo it in a finally block so later tests see the defaults.
 */
package ruby

import com.intellij.openapi.roots.ModuleRootModificationUtil
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.psi.PsiFile
import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import com.intellij.util.ThreeState
import example.ruby.HostProject
import example.ruby.HostSdk
import example.ruby.ListSink
import example.ruby.REQUIRE
import example.ruby.RequireCallType
import example.ruby.RubyPlugin
import example.ruby.filterOf
import example.ruby.parameter
import example.ruby.roundTrip
import example.ruby.tokenOf
import example.rubyide.addModule
import org.jetbrains.plugins.ruby.RBundle
import org.jetbrains.plugins.ruby.RubyVMOptions
import org.jetbrains.plugins.ruby.model.psi.declaration.PsiSymbolDeclarationHints
import org.jetbrains.plugins.ruby.model.psi.findSymbolReferencesInElement
import org.jetbrains.plugins.ruby.model.psi.getSymbol
import org.jetbrains.plugins.ruby.model.psi.getSymbolDeclarations
import org.jetbrains.plugins.ruby.model.psi.getSymbolReference
import org.jetbrains.plugins.ruby.model.psi.getSymbols
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute.NilAttribute
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute.StringValueAttribute
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute.TypeAttribute
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.BinarySymbolicExpression.OperationKind
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeProvider
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeRegistry
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeSerializerRegistry
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.TypeSet
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.CoreFqns
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol
import org.jetbrains.plugins.ruby.ruby.lang.parser.AssignmentDeclarations
import org.jetbrains.plugins.ruby.ruby.lang.parser.Call
import org.jetbrains.plugins.ruby.ruby.lang.parser.CallStub
import org.jetbrains.plugins.ruby.ruby.lang.parser.HostSymbol
import org.jetbrains.plugins.ruby.ruby.lang.parser.LocalVariable
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyTextFile
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentInfoWithDefaultArgs
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyLanguageLevelService
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeIndexers
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeReferenceContributorsRegistry
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.UnknownRubyCallType
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalDataBase
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.MissingResourceException

class RubyModelTest {
  /**
   * JUnit creates an instance for each test, so this runs before every test and makes the
   * plug-in's registries and extension points available to its assertions.
   */
  init {
    RubyPlugin.load()
  }

  @Test
  fun `qualified names parse, resolve nesting, normalize and survive both stream forms`() {
    // A "::"-separated path splits into its constant names, in order.
    assertEquals(listOf("A", "B"), FQN.of("A::B").asList())
    // A dot separates the method from its owner: for "A::B.foo" the shortName is "foo" and
    // callerFQN keeps "A::B".
    val method = FQN.of("A::B.foo")
    assertEquals("foo", method.shortName)
    assertEquals("A::B", method.callerFQN.fullPath)
    assertTrue(FQN.of("::Foo").isToplevel)
    // normalize strips the leading Object scope, so "Object::Err" becomes "Err".
    assertEquals("Err", FQN.of("Object::Err").normalize().fullPath)
    // The tests expect the shared INVALID instance, checked by identity, for null input, for a
    // lower-case name after "::" and for an empty trailing segment.
    assertSame(FQN.INVALID, FQN.ofNullable(null))
    assertSame(FQN.INVALID, FQN.of("::foo"))
    assertSame(FQN.INVALID, FQN.of("A", ""))

    // two definitions (module A; class B) give two colors, so A is a nesting scope of its own
    val nested = FQN.Builder.create(listOf("A", "B"), false)
    // The callback returns true at every step, and the expected list shows the walk going from the
    // innermost scope outwards to the empty root path.
    val scopes = mutableListOf<FQN>()
    nested.processNestingResolution { scopes += it; true }
    assertEquals(listOf("A::B", "A", ""), scopes.map { it.fullPath })
    // Parsed from a string, "A::B" is one definition, so only the full path and the root are
    // visited and "A" is skipped, unlike the builder case above.
    assertEquals(listOf("A::B", ""), mutableListOf<FQN>().also { l -> FQN.of("A::B").processNestingResolution { l += it; true } }.map { it.fullPath })
    // parentFqn drops the last segment, giving "A" for the two-part name.
    assertEquals("A", nested.parentFqn.fullPath)

    // A top-level right-hand side replaces the left: "A" joined with "::C" gives just "C".
    assertEquals("C", FQN.Builder.concat(FQN.of("A"), FQN.of("::C")).fullPath)
    // concat with a method path on the left yields INVALID, while appendConstant puts the constant
    // before the method part: A::B.foo plus C gives A::B::C.foo.
    assertSame(FQN.INVALID, FQN.Builder.concat(method, FQN.of("C")))
    assertEquals("A::B::C.foo", FQN.Builder.appendConstant(method, FQN.of("C")).fullPath)
    // Singleton methods of core classes are addressed through a marker segment between the class
    // name and the method name.
    assertEquals("Regexp::\$\$SINGLETON\$\$.compile", CoreFqns.REGEXP_COMPILE.fullPath)

    // Every kind of name, INVALID included, must survive both the stub streams through roundTrip
    // and plain java.io streams; the casts pick the DataOutput and DataInput overloads.
    for (fqn in listOf(nested, method, FQN.of("::Foo"), FQN.INVALID)) {
      assertEquals(fqn, roundTrip({ FQN.Serialization.serialize(fqn, it) }, { FQN.Serialization.deserialize(it) }))
      val bytes = ByteArrayOutputStream().also { FQN.Serialization.serialize(fqn, DataOutputStream(it) as java.io.DataOutput) }.toByteArray()
      assertEquals(fqn, FQN.Serialization.deserialize(DataInputStream(ByteArrayInputStream(bytes)) as java.io.DataInput))
    }
  }

  @Test
  fun `parameters present by kind and keep their kind in stubs`() {
    // One spec for each parameter kind: required, optional, splat, required keyword, optional
    // keyword, double splat, block and argument forwarding.
    val specs = listOf("a", "b=1", "*rest", "k:", "k:1", "**opts", "&blk", "...")
    // Default values are never shown in the presentable name; an ellipsis takes their place, so
    // "b=1" appears as "b = …".
    assertEquals(listOf("a", "b = …", "*rest", "k:", "k: …", "**opts", "&blk", "..."), specs.map { parameter(it).presentableName })
    // After the stub round trip only type and name are compared; the default value is not part of
    // this check.
    for (info in specs.map(::parameter)) {
      val copy = roundTrip({ info.serialize(it) }, { ArgumentInfo.deserialize(it) })
      assertEquals(info.type, copy.type)
      assertEquals(info.name, copy.name)
    }
    // ARRAY is written with code 3, not its ordinal
    assertEquals(3, ByteArrayOutputStream().also { parameter("*a").serialize(StubOutputStream(it)) }.toByteArray()[0].toInt())
    // A leading type code of 9 is not a known kind, so deserialization must throw instead of
    // returning a parameter.
    assertThrows<RuntimeException> { ArgumentInfo.deserialize(StubInputStream(ByteArrayInputStream(byteArrayOf(9, 1)))) }
    // cleanDefaultValue maps the kinds that carry defaults to their required counterparts:
    // optional positional becomes simple, and optional keyword becomes required keyword.
    assertEquals(ArgumentInfo.Type.SIMPLE, ArgumentInfo.Type.PREDEFINED.cleanDefaultValue())
    assertEquals(ArgumentInfo.Type.KEYREQ, ArgumentInfo.Type.NAMED.cleanDefaultValue())
    // A required block with an empty name counts as anonymous.
    assertTrue(ArgumentInfo("", ArgumentInfo.Type.BLOCK_REQUIRED).isAnonymousBlock)
    // A parameter that carries default-argument text is not equal to a plain one with the same
    // name and type.
    assertFalse(RArgumentInfoWithDefaultArgs("b", "1", ArgumentInfo.Type.PREDEFINED) == ArgumentInfo("b", ArgumentInfo.Type.PREDEFINED))
  }

  @Test
  fun `symbol filters combine their hints and select children`() {
    // Three children sit under one module, and the filters return matches in declaration order.
    val module = HostSymbol("M", Type.MODULE)
    val foo = HostSymbol("Foo", Type.CLASS, module)
    val bar = HostSymbol("bar", Type.INSTANCE_METHOD, module)
    val baz = HostSymbol("Baz", Type.CLASS, module)
    // getSymbolsByFilter returns every matching child, while getSymbolByFilter returns the first
    // one.
    assertEquals(listOf(foo, baz), Symbol.getSymbolsByFilter(module, filterOf("type:class"), null))
    assertSame(foo, Symbol.getSymbolByFilter(module, filterOf("type:class"), null))
    // "|" takes the union of the two conditions and "!" negates one.
    assertEquals(listOf(foo, bar, baz), Symbol.getSymbolsByFilter(module, filterOf("type:class|name:bar"), null))
    assertEquals(listOf(bar), Symbol.getSymbolsByFilter(module, filterOf("!type:class"), null))
    // Two different names joined by "&" can never both match, so the parser returns the shared
    // ACCEPT_NONE filter.
    assertSame(Symbol.Filter.ACCEPT_NONE, filterOf("name:a&name:b"))
    // With a name in the conjunction, the combined filter exposes that name, which the next lines
    // check.
    val both = filterOf("name:bar&type:instance_method") as Symbol.Filter
    assertEquals("bar", both.name)
    val seen = mutableListOf<Symbol>()
    // visited is reset first, so the asserted count of 1 measures only this filtered walk.
    module.visited = 0
    Symbol.processSymbolsByFilter(module, both, null) { seen += it }
    assertEquals(listOf(bar), seen)
    assertEquals(1, module.visited)
    // Negating "Foo and class" excludes Foo alone; the other class, Baz, still passes.
    val notFooClass = filterOf("name:Foo&type:class").negate() as Symbol.Filter
    seen.clear()
    Symbol.processSymbolsByFilter(module, notFooClass, null) { seen += it }
    assertEquals(listOf(bar, baz), seen)
    // TypeSet prints its members in its own order, module before class, whatever order the
    // constructor received.
    val classes = TypeSet(Type.CLASS, Type.MODULE)
    assertEquals("TypeSet(module,class)", classes.toString())
    // difference removes MODULE and leaves only CLASS, and invert yields the complement, which no
    // longer holds CLASS.
    assertEquals(Type.CLASS.asSet(), classes.difference(Type.MODULE.asSet()))
    assertFalse(classes.invert().contains(Type.CLASS))
  }

  @Test
  fun `declarations and references come from the registered providers, cached until the PSI changes`() {
    val project = HostProject()
    // The text parses into two statements: a parallel assignment of a and b, and a single
    // assignment of x.
    val (pair, single) = RubyTextFile(project, "a, b = c\nx = y").statements
    // getSymbol returns null when a statement declares more than one symbol; getSymbols lists all
    // of them.
    assertNull(pair.getSymbol())
    assertEquals(listOf(LocalVariable("a"), LocalVariable("b")), pair.getSymbols())
    assertEquals(LocalVariable("x"), single.getSymbol())
    // A symbol hint narrows the declarations down to the named symbol.
    assertEquals(LocalVariable("b"), pair.getSymbolDeclarations(PsiSymbolDeclarationHints.symbolHint(LocalVariable("b"))).single().symbol)
    // Offset 3 falls on "b" in "a, b = c" (a at 0, comma at 1, space at 2), so this hint selects b
    // too.
    val atOffset = object : PsiSymbolDeclarationHints {
      override fun getOffsetInElement() = 3
    }
    assertEquals(listOf(LocalVariable("b")), pair.getSymbolDeclarations(atOffset).map { it.symbol })

    // computed counts provider runs. Two calls in a row reuse the cached result, and bumping the
    // project's PSI modification counter forces exactly one recomputation.
    val before = AssignmentDeclarations.computed
    single.getSymbols()
    single.getSymbols()
    assertEquals(before, AssignmentDeclarations.computed)
    project.psiTracker.incCounter()
    single.getSymbols()
    assertEquals(before + 1, AssignmentDeclarations.computed)

    // In "x = y" the identifier y spans offsets 4 to 5 (x 0, space 1, "=" 2, space 3), which is
    // the range the reference reports.
    assertEquals("uses y at (4,5)", single.getSymbolReference().toString())
    // identifiers[1] is y, which carries the reference; identifiers[0] is the declared x, which
    // references nothing.
    assertEquals("[uses y at (4,5)]", single.identifiers[1].findSymbolReferencesInElement().toString())
    assertTrue(single.identifiers[0].findSymbolReferencesInElement().isEmpty())
    // An element that no provider handles yields an empty list, not null.
    val plain = object : RPsiElement {
      override fun getProject() = project
    }
    assertTrue(plain.getSymbols().isEmpty())
  }

  @Test
  fun `call data is written and read back by the operator of its call type`() {
    // The first argument is a quoted string literal and the second a bare name; only the literal
    // reaches the stored data, and its quotes are removed.
    val call = Call("require", listOf("\"json\"", "x"), REQUIRE)
    val data = RubyCallTypeBase.Data.createData(call)
    // The stub is written by REQUIRE's operator and read back with REQUIRE given to readStub,
    // after which getData returns ["json"].
    val bytes = ByteArrayOutputStream().also { data.writeStub(StubOutputStream(it)) }.toByteArray()
    val read = RubyCallTypeBase.Data.readStub(REQUIRE, StubInputStream(ByteArrayInputStream(bytes)))
    assertEquals(listOf("json"), read.getData(REQUIRE))
    // The indexer for the call type emits one entry made of the call name and the required path.
    assertEquals(listOf("require:json"), ListSink().also { RubyCallTypeIndexers.index(REQUIRE, CallStub(read, "require"), it) }.entries)
    // Reference contributors turn the required name "json" into a file reference to json.rb.
    assertEquals("[file json.rb]", RubyCallTypeReferenceContributorsRegistry.createReferences(REQUIRE, call, call.arguments.toMutableList()).toString())
    // A require with no arguments is not compatible with this call type.
    assertFalse(REQUIRE.isCompatible(Call("require", emptyList(), REQUIRE)))

    // An unknown call carries no data: nothing is written, getData returns null and nothing is
    // indexed.
    val unknown = RubyCallTypeBase.Data.createData(Call("puts", listOf("1"), UnknownRubyCallType.INSTANCE))
    assertEquals(0, ByteArrayOutputStream().also { unknown.writeStub(StubOutputStream(it)) }.size())
    assertNull(unknown.getData(UnknownRubyCallType.INSTANCE))
    assertTrue(ListSink().also { RubyCallTypeIndexers.index(UnknownRubyCallType.INSTANCE, CallStub(unknown, "puts"), it) }.entries.isEmpty())

    // This call type is never registered, so createData rejects it with IllegalArgumentException
    // even though it claims to be persistent and compatible.
    val unregistered = object : RubyCallTypeBase<Int>("load") {
      override fun getCallData(call: RPossibleCall) = call.arguments.size
      override val isPersistent = true
      override fun isCompatible(possibleCall: RPossibleCall) = true
    }
    assertThrows<IllegalArgumentException> { RubyCallTypeBase.Data.createData(Call("load", listOf("'a'"), unregistered)) }
    // Call types with different names are not equal.
    assertTrue(RequireCallType("require_relative") != REQUIRE)
  }

  @Test
  fun `attributes are registered by name, serialized by their serializers, and names stay unique`() {
    val registry = AttributeRegistry.getInstance()
    // Lookup by name returns the registered singleton, or null for a name nobody registered.
    assertSame(NilAttribute.INSTANCE, registry.getAttributeByName("nil"))
    assertNull(registry.getAttributeByName("unknown"))
    assertTrue(StringValueAttribute.INSTANCE.isRegistered)
    val serializers = AttributeSerializerRegistry.getInstance()
    // The nil attribute's serializer must round-trip every ThreeState value, including UNSURE.
    for (state in ThreeState.entries) {
      assertEquals(state, roundTrip({ serializers.serializer(NilAttribute.INSTANCE).serialize(state, it) }, { serializers.serializer(NilAttribute.INSTANCE).deserialize(it) }))
    }
    // TypeAttribute has no serializer, and a second serializer for nil is refused; both cases
    // throw IllegalStateException.
    assertThrows<IllegalStateException> { serializers.serializer(TypeAttribute.INSTANCE) }
    assertThrows<IllegalStateException> { serializers.registerSerializer(NilAttribute.INSTANCE, NilAttribute.INSTANCE) }

    // A second provider that also offers nil makes the name ambiguous, so lookup throws. The
    // finally block removes that provider, and the next assertion shows the registry recovers.
    val duplicate = AttributeProvider { it.accept(NilAttribute.INSTANCE) }
    AttributeProvider.EP_NAME.registerExtension(duplicate)
    try {
      assertThrows<IllegalStateException> { registry.getAttributeByName("nil") }
    }
    finally {
      AttributeProvider.EP_NAME.unregisterExtension(duplicate)
    }
    assertSame(NilAttribute.INSTANCE, registry.getAttributeByName("nil"))

    // OperationKind.from maps operator tokens to kinds and returns null for a token that is not a
    // binary operator, such as nil.
    assertEquals(listOf(OperationKind.EQUALS, OperationKind.BOOLEAN_OR, OperationKind.BOOLEAN_AND, null),
                 listOf("==", "||", "&&", "nil").map { OperationKind.from(tokenOf(it)) })
  }

  @Test
  fun `language level comes from the forced option, the context, or the SDK`() {
    // The project SDK declares 2.7. A second project, whose SDK has no additional data, hosts a
    // fragment whose context element is the first file's statement.
    val sdk = HostSdk("ruby", RubySdkAdditionalDataBase(LanguageLevel.RUBY_2_7))
    val project = HostProject()
    ProjectRootManager.getInstance(project).projectSdk = sdk
    val file = RubyTextFile(project, "x = 1")
    val otherProject = HostProject().also { ProjectRootManager.getInstance(it).projectSdk = HostSdk("other", null) }
    val fragment = RubyTextFile(otherProject, "", file.statements.single())
    assertEquals(LanguageLevel.RUBY_2_7, RubyLanguageLevelService.getLanguageLevel(file))
    // The fragment takes its level from its context element, not from the SDK of its own project.
    assertEquals(LanguageLevel.RUBY_2_7, RubyLanguageLevelService.getLanguageLevel(fragment))
    // A module with its own SDK at 3.0 overrides the project SDK for files under the module's
    // content root.
    val ide = example.rubyide.ideProject().also { ProjectRootManager.getInstance(it).projectSdk = sdk }
    val dir = example.rubyide.tempTree("a.rb")
    ModuleRootModificationUtil.updateModel(ide.addModule("m")) {
      it.sdk = HostSdk("module", RubySdkAdditionalDataBase(LanguageLevel.RUBY_3_0))
      it.addContentEntry(example.rubyide.directory(dir.path))
    }
    val inModule = object : PsiFile {
      override fun getProject() = ide
      override fun getVirtualFile() = example.rubyide.directory("$dir/a.rb")
    }
    assertEquals(LanguageLevel.RUBY_3_0, RubyLanguageLevelService.getLanguageLevel(inModule))
    // With no SDK, or with an SDK that lacks additional data, the effective level falls back to
    // the latest.
    assertEquals(LanguageLevel.latest(), RubyLanguageLevelService.getEffectiveLanguageLevel(null))
    assertEquals(LanguageLevel.latest(), RubyLanguageLevelService.getEffectiveLanguageLevel(HostSdk("none", null)))
    assertNull(RubyLanguageLevelService.getLanguageLevelByElement(null))

    // The forced property wins over every other source, even for a null element. It is cleared in
    // finally so later assertions see SDK-derived levels again.
    System.setProperty(RubyVMOptions.FORCED_LANGUAGE_LEVEL, "RUBY_1_9")
    try {
      assertEquals(LanguageLevel.RUBY_1_9, RubyLanguageLevelService.getLanguageLevel(file))
      assertEquals(LanguageLevel.RUBY_1_9, RubyLanguageLevelService.getLanguageLevelByElement(null))
    }
    finally {
      System.clearProperty(RubyVMOptions.FORCED_LANGUAGE_LEVEL)
    }

    // setEffectiveLanguageLevel overrides the level the SDK declares, and it also works on an SDK
    // that has no additional data.
    RubyLanguageLevelService.setEffectiveLanguageLevel(sdk, LanguageLevel.RUBY_3_1)
    assertEquals(LanguageLevel.RUBY_3_1, RubyLanguageLevelService.getLanguageLevel(file))
    val bare = HostSdk("bare", null)
    RubyLanguageLevelService.setEffectiveLanguageLevel(bare, LanguageLevel.RUBY_3_0)
    assertEquals(LanguageLevel.RUBY_3_0, RubyLanguageLevelService.getEffectiveLanguageLevel(bare))
  }

  @Test
  fun `messages come from the plug-in's bundle`() {
    // Keys resolve through the bundle and arguments fill placeholders; messagePointer looks the
    // text up when get is called. A missing key throws from message but gives null from
    // messageOrNull.
    assertEquals("Send feedback", RBundle.message("widget.send.feedback"))
    assertEquals("Survey about 2026.1", RBundle.message("notification.survey.title", "2026.1"))
    assertEquals("Rails application", RBundle.messagePointer("rails.application.project.generator.name").get())
    assertThrows<MissingResourceException> { RBundle.message("no.such.key") }
    assertNull(RBundle.INSTANCE.messageOrNull("no.such.key"))
  }
}
