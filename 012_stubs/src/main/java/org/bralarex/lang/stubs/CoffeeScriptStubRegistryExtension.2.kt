package org.bralarex.lang.stubs

import com.intellij.lang.javascript.stubs.register
import com.intellij.lang.javascript.stubs.serializers.JSFileStubSerializer
import com.intellij.psi.stubs.StubRegistry
import com.intellij.psi.stubs.StubRegistryExtension
import org.bralarex.lang.parser.CoffeeScriptLiterateParserDefinition
import org.bralarex.lang.parser.CoffeeScriptParserDefinition
import org.bralarex.lang.stubs.factories.CoffeeScriptClassStubFactory
import org.bralarex.lang.stubs.factories.CoffeeScriptDestructuringAssignmentExpressionStubFactory
import org.bralarex.lang.stubs.factories.CoffeeScriptHeredocStubFactory
import org.bralarex.lang.stubs.factories.CoffeeScriptParameterStubFactory
import org.bralarex.lang.stubs.factories.CoffeeScriptPropertyStubFactory
import org.bralarex.lang.stubs.factories.CoffeeScriptVariableStubFactory
import org.bralarex.lang.stubs.serializers.CoffeeScriptClassStubSerializer
import org.bralarex.lang.stubs.serializers.CoffeeScriptDestructuringAssignmentExpressionStubSerializer
import org.bralarex.lang.stubs.serializers.CoffeeScriptHeredocStubSerializer
import org.bralarex.lang.stubs.serializers.CoffeeScriptParameterStubSerializer
import org.bralarex.lang.stubs.serializers.CoffeeScriptPropertyStubSerializer
import org.bralarex.lang.stubs.serializers.CoffeeScriptVariableStubSerializer

/**
 * Sets up stub support for plain and literate CoffeeScript files, then registers each stubbed
 * element's factory together with its serializer.
 */
class CoffeeScriptStubRegistryExtension : StubRegistryExtension {
    override fun register(registry: StubRegistry) {
        for (type in arrayOf(
            CoffeeScriptParserDefinition.FILE_ELEMENT_TYPE,
            CoffeeScriptLiterateParserDefinition.LITERATE_FILE_ELEMENT_TYPE,
        )) {
            // Each file element type gets its own JSFileStubSerializer, built from that type's
            // language, so plain and literate files are serialized separately.
            registry.registerStubSerializer(type, JSFileStubSerializer(type.language))
        }
        // The array is typed Any because factories and serializers are mixed in one list. Each
        // factory sits next to the serializer for the same element type.
        for (factory in arrayOf<Any>(
            CoffeeScriptParameterStubFactory(),
            CoffeeScriptParameterStubSerializer(),
            CoffeeScriptVariableStubFactory(),
            CoffeeScriptVariableStubSerializer(),
            CoffeeScriptClassStubFactory(),
            CoffeeScriptClassStubSerializer(),
            CoffeeScriptPropertyStubFactory(),
            CoffeeScriptPropertyStubSerializer(),
            CoffeeScriptDestructuringAssignmentExpressionStubFactory(),
            CoffeeScriptDestructuringAssignmentExpressionStubSerializer(),
            CoffeeScriptHeredocStubFactory(),
            CoffeeScriptHeredocStubSerializer(),
        )) {
            registry.register(factory)
        }
    }
}
