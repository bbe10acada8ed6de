// Stand-in for the JavaScript plug-in's StubRegistry.register extension: files a JS stub factory or serializer under its element type.
package com.intellij.lang.javascript.stubs

import com.intellij.lang.javascript.stubs.factories.JSStubFactory
import com.intellij.lang.javascript.stubs.serializers.JSStubSerializer
import com.intellij.psi.stubs.StubRegistry

fun StubRegistry.register(factoryOrSerializer: Any) {
  when (factoryOrSerializer) {
    is JSStubFactory<*, *> -> registerStubFactory(factoryOrSerializer.elementType, factoryOrSerializer)
    is JSStubSerializer<*> -> registerStubSerializer(factoryOrSerializer.elementType, factoryOrSerializer)
    else -> throw IllegalArgumentException("Neither a JS stub factory nor a JS stub serializer: $factoryOrSerializer")
  }
}
