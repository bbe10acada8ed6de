// Stand-in for the JavaScript plug-in's stub serializer of one element type, given lazily.
package com.intellij.lang.javascript.stubs.serializers

import com.intellij.psi.stubs.ObjectStubSerializer
import com.intellij.psi.stubs.StubElement
import com.intellij.psi.tree.IElementType

abstract class JSStubSerializer<S : StubElement<*>>(private val elementTypeSupplier: () -> IElementType) :
  ObjectStubSerializer<S, StubElement<*>> {
  val elementType: IElementType get() = elementTypeSupplier()

  override fun getExternalId(): String = "${elementType.language.id}.$elementType"
}
