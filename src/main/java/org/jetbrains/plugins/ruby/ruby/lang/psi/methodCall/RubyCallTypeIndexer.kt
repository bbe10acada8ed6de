/*
 * Extension contract that puts a call stub of a given call type into stub indexes.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.psi.stubs.IndexSink
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub

interface RubyCallTypeIndexer<Data> {
    fun indexStub(callType: RubyCallType<Data>, stub: RPossibleCallStub<*>, sink: IndexSink)
}
