/*
 * Writes and reads heredoc literal stubs through the JavaScript stub serializer, which gets
 * HEREDOC from the lambda.
 */
package org.bralarex.lang.stubs.serializers

import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub
import com.intellij.lang.javascript.stubs.serializers.JSStubSerializer
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptHeredocStubSerializer : JSStubSerializer<JSLiteralExpressionStub>({ CoffeeScriptElementTypes.HEREDOC })
