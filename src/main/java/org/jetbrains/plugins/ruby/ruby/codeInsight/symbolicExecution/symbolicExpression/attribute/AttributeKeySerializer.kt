/*
 * Writes an attribute key of type T to a stub stream and reads it back; deserialize must consume
 * what serialize wrote.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute

import com.intellij.psi.stubs.StubInputStream
import com.intellij.psi.stubs.StubOutputStream
import java.io.IOException

interface AttributeKeySerializer<T> {
  @Throws(IOException::class)
  fun serialize(key: T, stubOutputStream: StubOutputStream)

  @Throws(IOException::class)
  fun deserialize(stubInputStream: StubInputStream): T
}
