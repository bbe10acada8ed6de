/*
 * Finds the indexer registered for the exact class of a call type and lets it index the stub.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.openapi.util.ClassExtension
import com.intellij.psi.stubs.IndexSink
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls.RPossibleCallStub

private val EP = ClassExtension<RubyCallTypeIndexer<*>>("org.jetbrains.plugins.ruby.callTypeIndexer")

object RubyCallTypeIndexers {
    @JvmStatic
    fun <Data> index(callType: RubyCallType<Data>, stub: RPossibleCallStub<*>, sink: IndexSink) {
        val indexer = EP.findSingle(callType.javaClass)
        @Suppress("UNCHECKED_CAST")
        (indexer as? RubyCallTypeIndexer<Data>)?.indexStub(callType, stub, sink)
    }
}
