/*
 * Writes and reads destructuring-assignment stubs through the JavaScript stub serializer, bound by
 * the lambda to DESTRUCTURING_ASSIGNMENT_EXPRESSION, the type the stub itself uses.
 */
package org.bralarex.lang.stubs.serializers

import com.intellij.lang.javascript.psi.stubs.impl.JSDestructuringElementStubImpl
import com.intellij.lang.javascript.stubs.serializers.JSStubSerializer
import org.bralarex.lang.parser.CoffeeScriptElementTypes

class CoffeeScriptDestructuringAssignmentExpressionStubSerializer : JSStubSerializer<JSDestructuringElementStubImpl<*>>({ CoffeeScriptElementTypes.DESTRUCTURING_ASSIGNMENT_EXPRESSION })
