/*
 * Checks that the CoffeeScript stub registry extension registers stub factories for six element
 * types, and serializers for the two file element types followed by those same six. It also checks
 * that the second file serializer carries the literate language. Then it builds one stub per
 * element type through CoffeeJobs.createStub, always with the name "a", and checks each stub's
 * class, element type and two of their texts.
 */
package coffee

import com.intellij.lang.javascript.psi.stubs.JSParameterStub
import com.intellij.lang.javascript.psi.stubs.impl.JSDestructuringElementStubImpl
import com.intellij.lang.javascript.stubs.serializers.JSFileStubSerializer
import com.intellij.psi.stubs.StubRegistryImpl
import example.coffee.CoffeeJobs
import org.bralarex.lang.CoffeeScriptLiterateLanguage
import org.bralarex.lang.parser.CoffeeScriptElementTypes
import org.bralarex.lang.parser.CoffeeScriptLiterateParserDefinition
import org.bralarex.lang.parser.CoffeeScriptParserDefinition
import org.bralarex.lang.stubs.CoffeeScriptClassStubImpl
import org.bralarex.lang.stubs.CoffeeScriptDestructuringAssignmentExpressionStubImpl
import org.bralarex.lang.stubs.CoffeeScriptHeredocStubImpl
import org.bralarex.lang.stubs.CoffeeScriptParameterStubImpl
import org.bralarex.lang.stubs.CoffeeScriptPropertyStubImpl
import org.bralarex.lang.stubs.CoffeeScriptStubRegistryExtension
import org.bralarex.lang.stubs.CoffeeScriptVariableStubImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test

class CoffeeScriptStubRegistryTest {
  @Test
  fun `every factory and serializer pair is registered and each factory creates its own stub`() {
    val registry = StubRegistryImpl()
    CoffeeScriptStubRegistryExtension().register(registry)
    val types = with(CoffeeScriptElementTypes) { listOf(PARAMETER, VARIABLE, CLASS, PROPERTY, DESTRUCTURING_ASSIGNMENT_EXPRESSION, HEREDOC) }
    // The key sets are compared as lists, so this also fixes the order in which the extension
    // registers the factories.
    assertEquals(types, registry.factories.keys.toList())
    val fileTypes = listOf(CoffeeScriptParserDefinition.FILE_ELEMENT_TYPE, CoffeeScriptLiterateParserDefinition.LITERATE_FILE_ELEMENT_TYPE)
    // Serializers for the plain and the literate file types come first, then the serializers for
    // the six element types in the same order.
    assertEquals(fileTypes + types, registry.serializers.keys.toList())
    // fileTypes[1] is the literate file type, so its serializer must be a JSFileStubSerializer
    // bound to the literate language.
    assertEquals(CoffeeScriptLiterateLanguage, (registry.getStubSerializer(fileTypes[1]) as JSFileStubSerializer).language)

    val stubs = types.map { CoffeeJobs.createStub(registry, it, "a") }
    val kinds = listOf(CoffeeScriptParameterStubImpl::class, CoffeeScriptVariableStubImpl::class, CoffeeScriptClassStubImpl::class,
                       CoffeeScriptPropertyStubImpl::class, CoffeeScriptDestructuringAssignmentExpressionStubImpl::class, CoffeeScriptHeredocStubImpl::class)
    // zip pairs stubs and classes by position, so the list of classes must follow the order of
    // types exactly.
    stubs.zip(kinds).forEach { (stub, kind) -> assertInstanceOf(kind.java, stub) }
    assertEquals(types, stubs.map { it.elementType })
    // Index 0 is PARAMETER, so this checks that the given name reaches the parameter stub.
    assertEquals("a", (stubs[0] as JSParameterStub).name)
    // Index 4 is DESTRUCTURING_ASSIGNMENT_EXPRESSION; its stub is expected to hold this text for
    // the name "a".
    assertEquals("[a] = list", (stubs[4] as JSDestructuringElementStubImpl<*>).text)
  }
}
