/*
 * Writes and reads CLASS stubs through the JavaScript stub serializer, which gets its element type
 * from the lambda.
 */
package org.bralarex.lang.stubs.serializers

import com.intellij.lang.javascript.psi.stubs.JSClassStub
import com.intellij.lang.javascript.stubs.serializers.JSStubSerializer
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptClassStubSerializer : JSStubSerializer<JSClassStub<*>>({ CoffeeScriptElementTypes.CLASS })
