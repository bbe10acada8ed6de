/*
 * Writes and reads parameter stubs through the JavaScript stub serializer, which gets PARAMETER
 * from the lambda.
 */
package org.bralarex.lang.stubs.serializers

import com.intellij.lang.javascript.psi.stubs.JSParameterStub
import com.intellij.lang.javascript.stubs.serializers.JSStubSerializer
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptParameterStubSerializer : JSStubSerializer<JSParameterStub>({ CoffeeScriptElementTypes.PARAMETER })
