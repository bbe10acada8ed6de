/*
 * Fallback call type named UNKNOWN. It is one shared instance that matches no call, is not
 * persistent, and fails if asked for call data.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall

class UnknownRubyCallType private constructor() : RubyCallTypeBase<Void>("UNKNOWN") {
    /**
     * Throws because isCompatible rejects every call for this type.
     */
    override fun getCallData(call: RPossibleCall): Void {
        throw AssertionError("Should not try to get data from incompatible call types")
    }

    override val isPersistent: Boolean
        get() = false

    override fun isCompatible(possibleCall: RPossibleCall): Boolean {
        return false
    }

    companion object {
        @JvmField
        val INSTANCE: RubyCallType<Void> = UnknownRubyCallType()
    }
}
