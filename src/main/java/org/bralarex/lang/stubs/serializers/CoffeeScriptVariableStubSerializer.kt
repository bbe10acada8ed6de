/*
 * Writes and reads variable stubs through the JavaScript stub serializer, which gets VARIABLE from
 * the lambda.
 */
package org.bralarex.lang.stubs.serializers

import com.intellij.lang.javascript.psi.stubs.JSVariableStub
import com.intellij.lang.javascript.stubs.serializers.JSStubSerializer
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptVariableStubSerializer : JSStubSerializer<JSVariableStub<*>>({ CoffeeScriptElementTypes.VARIABLE })
