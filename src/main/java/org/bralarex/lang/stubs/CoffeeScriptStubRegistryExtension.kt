/*
 * Hooks CoffeeScript into the IDE's stub index. The platform calls register with a StubRegistry,
 * and the method then does two passes. First it gives the plain and the literate file element
 * types each a file-level JavaScript stub serializer. Then it hands six factory and serializer
 * pairs, each factory listed before its serializer, to the imported JavaScript stubs register
 * helper.
 */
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
 * StubRegistryExtension, для регистрации стабов языка CoffeeScript.
 * Sets up stub support for plain and literate CoffeeScript files, then registers each stubbed
 * element's factory together with its serializer.
 */
class CoffeeScriptStubRegistryExtension : StubRegistryExtension {
	override fun register(registry: StubRegistry) {
		listOf(
				CoffeeScriptParserDefinition.FILE_ELEMENT_TYPE,
				CoffeeScriptLiterateParserDefinition.LITERATE_FILE_ELEMENT_TYPE
		).forEach {
			// Each serializer is built from its own element type's language, so the plain and
			// literate file types each get their own serializer.
			registry.registerStubSerializer(it, JSFileStubSerializer(it.language))
		}

		// The list's element type is inferred as the common supertype of all twelve objects, so
		// one register call covers factories and serializers alike.
		listOf(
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
				CoffeeScriptHeredocStubSerializer()
		).forEach {
			// A new stubbed CoffeeScript element must have both its factory and its serializer
			// added to the list above to be registered here.
			registry.register(it)
		}
	}
}
