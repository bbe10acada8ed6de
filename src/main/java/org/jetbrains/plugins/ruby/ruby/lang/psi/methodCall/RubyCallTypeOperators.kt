/*
 * Finds the storage operator registered for the exact class of a call type. If none is registered,
 * get throws IllegalArgumentException instead of returning null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.openapi.util.ClassExtension
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase.StorageOperator

private val EP = ClassExtension<StorageOperator<*>>("org.jetbrains.plugins.ruby.callTypeOperator")

object RubyCallTypeOperators {
    @JvmStatic
    operator fun <Data> get(callType: RubyCallType<Data>): StorageOperator<Data> {
        val operator = EP.findSingle(callType.javaClass)
        @Suppress("UNCHECKED_CAST")
        return (operator as? StorageOperator<Data>) ?: throw IllegalArgumentException(
            "No operator registered for the $callType or wrong type ${
                EP.forClass(callType.javaClass)
            }"
        )
    }
}
