/*
 * Round-trips the string list of a call through a stub stream; writer and reader must keep the
 * same order, with the count first and the names after it.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase.Storage
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase.StorageOperator

/** Keeps the strings of a [StringCallType] call in stubs: their count, then each as a name. */
class StringListOperator : StorageOperator<List<String>>() {
    override fun readCallData(stream: StubInputStream): Storage<List<String>> {
        // Reads exactly the count written first; a null name throws here instead of entering the
        // list.
        val strings = List(stream.readVarInt()) { stream.readNameString()!! }
        return Storage { strings }
    }

    override fun writeCallData(storage: Storage<List<String>>, stream: StubOutputStream) {
        val strings = getCallData(storage)
        stream.writeVarInt(strings.size)
        strings.forEach { stream.writeName(it) }
    }
}
