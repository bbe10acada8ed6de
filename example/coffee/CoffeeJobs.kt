// Host entries for the CoffeeScript stubs (org.bralarex.lang): CoffeeScript stub registration, then stub creation as the indexer does it.
package example.coffee

import com.intellij.lang.javascript.psi.JSLiteralExpression
import com.intellij.lang.javascript.psi.JSParameter
import com.intellij.lang.javascript.psi.JSProperty
import com.intellij.lang.javascript.psi.JSVariable
import com.intellij.lang.javascript.psi.ecmal4.JSClass
import com.intellij.lang.javascript.psi.stubs.JSClassStub
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub
import com.intellij.lang.javascript.psi.stubs.JSPropertyStub
import com.intellij.lang.javascript.psi.stubs.JSVariableStub
import com.intellij.lang.javascript.psi.stubs.impl.JSDestructuringElementStubImpl
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.stubs.StubElementFactory
import com.intellij.psi.stubs.StubRegistryImpl
import com.intellij.psi.tree.IElementType
import example.Job
import example.JobGroup
import org.bralarex.lang.parser.CoffeeScriptElementTypes
import org.bralarex.lang.psi.impl.CoffeeScriptDestructuringAssignmentExpression
import org.bralarex.lang.stubs.CoffeeScriptStubRegistryExtension

/**
 * A job group with one job: it fills a fresh stub registry with the CoffeeScript extension's
 * registrations, lists the serializers, then drives every registered factory the way the stub
 * indexer would.
 */
object CoffeeJobs : JobGroup {
  override val jobs = listOf(
    Job("coffee-stubs", "[NAME...]  register CoffeeScript stubs, then create a stub for an element of each type named NAME") { args ->
      val registry = StubRegistryImpl()
      // Registration must come first, because the serializer listing and the factory loop below
      // only read what register put into this registry; on an empty registry both print nothing.
      CoffeeScriptStubRegistryExtension().register(registry)
      // Prints one line per serializer: its element type, that type's language id, and the
      // external id the serializer carries.
      registry.serializers.forEach { (type, serializer) -> println("serializer $type (${type.language.id}): ${serializer.externalId}") }
      // Pairs the i-th factory type with the i-th argument. With fewer arguments than factories
      // the last argument is reused, and with none the name is "x": args a, b over four types give
      // a, b, b, b.
      registry.factories.keys.forEachIndexed { i, type ->
        val name = args.getOrElse(i) { args.lastOrNull() ?: "x" }
        // A factory type that psiOf has no branch for throws IllegalArgumentException here, which
        // ends the loop for every later type.
        println("factory $type: ${describe(createStub(registry, type, name))}")
      }
    },
  )

  /** The indexer's part: the PSI element of the given type, then the stub its registered factory makes. */
  fun createStub(registry: StubRegistryImpl, type: IElementType, name: String): StubElement<*> {
    // The cast is unchecked, so nothing verifies it here; it relies on psiOf building the PSI
    // interface that the registered factory reads.
    @Suppress("UNCHECKED_CAST")
    val factory = registry.getStubFactory(type) as StubElementFactory<*, PsiElement>
    // The parent stub is null, so each stub is made on its own rather than under a file stub.
    return factory.createStub(psiOf(type, name), null)
  }

  /**
   * Each branch implements only the accessor the matching stub copies: getName for parameters,
   * variables, classes and properties, and getText for heredocs.
   */
  private fun psiOf(type: IElementType, name: String): PsiElement = when (type) {
    CoffeeScriptElementTypes.PARAMETER -> object : JSParameter { override fun getName() = name }
    CoffeeScriptElementTypes.VARIABLE -> object : JSVariable { override fun getName() = name }
    CoffeeScriptElementTypes.CLASS -> object : JSClass { override fun getName() = name }
    CoffeeScriptElementTypes.PROPERTY -> object : JSProperty { override fun getName() = name }
    // The name is wrapped in triple single quotes, so name x gives the literal text '''x'''.
    CoffeeScriptElementTypes.HEREDOC -> object : JSLiteralExpression { override fun getText() = "'''$name'''" }
    // The leaf carries the same element type, and its text is built from the name: name a gives
    // "[a] = list".
    CoffeeScriptElementTypes.DESTRUCTURING_ASSIGNMENT_EXPRESSION -> CoffeeScriptDestructuringAssignmentExpression(LeafPsiElement(type, "[$name] = list"))
    else -> throw IllegalArgumentException("no PSI for $type")
  }

  /**
   * Reports the stub's class simple name plus the one value it copied from the PSI. The first
   * matching branch wins, and a stub that matches none shows null in the quotes.
   */
  fun describe(stub: StubElement<*>): String {
    val detail = when (stub) {
      is JSVariableStub<*> -> stub.name
      is JSClassStub<*> -> stub.name
      is JSPropertyStub -> stub.name
      is JSLiteralExpressionStub -> stub.text
      is JSDestructuringElementStubImpl<*> -> stub.text
      else -> null
    }
    return "${stub.javaClass.simpleName} \"$detail\""
  }
}
