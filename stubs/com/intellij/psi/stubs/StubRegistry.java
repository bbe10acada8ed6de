// Stand-in for the IDE platform's stub registry, where plug-ins register stub factories and serializers per element type.
package com.intellij.psi.stubs;

import com.intellij.psi.tree.IElementType;

public interface StubRegistry {
  void registerStubSerializer(IElementType elementType, ObjectStubSerializer<?, ?> serializer);

  void registerStubFactory(IElementType elementType, StubElementFactory<?, ?> factory);
}
