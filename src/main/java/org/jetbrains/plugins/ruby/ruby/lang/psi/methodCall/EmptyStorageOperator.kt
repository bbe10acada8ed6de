/*
 * Serves call types with Void data: every storage it creates or reads is empty, and nothing goes
 * into stub streams.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase.Storage
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase.StorageOperator

class EmptyStorageOperator : StorageOperator<Void>() {
    override fun createStorage(data: Void): Storage<Void> = Storage.empty()

    override fun readCallData(inputStream: StubInputStream): Storage<Void> = Storage.empty()

    /**
     * Writes no bytes, which matches readCallData reading none.
     */
    override fun writeCallData(storage: Storage<Void>, outputStream: StubOutputStream) {}
}
