/*
 * Writes and reads property stubs through the JavaScript stub serializer, which gets PROPERTY from
 * the lambda.
 */
package org.bralarex.lang.stubs.serializers

import com.intellij.lang.javascript.psi.stubs.JSPropertyStub
import com.intellij.lang.javascript.stubs.serializers.JSStubSerializer
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptPropertyStubSerializer : JSStubSerializer<JSPropertyStub>({ CoffeeScriptElementTypes.PROPERTY })
