// Stand-in for the JavaScript plug-in's file stub serializer, one per file language.
package com.intellij.lang.javascript.stubs.serializers

import com.intellij.lang.Language
import com.intellij.psi.stubs.ObjectStubSerializer
import com.intellij.psi.stubs.StubElement

class JSFileStubSerializer(val language: Language) : ObjectStubSerializer<StubElement<*>, StubElement<*>?> {
  override fun getExternalId(): String = "${language.id}.FILE"
}
