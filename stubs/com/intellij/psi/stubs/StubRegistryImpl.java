// Stand-in for the IDE platform's stub registry as the indexer holds it: stores what is registered, in order.
package com.intellij.psi.stubs;

import com.intellij.psi.tree.IElementType;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StubRegistryImpl implements StubRegistry {
  private final Map<IElementType, ObjectStubSerializer<?, ?>> mySerializers = new LinkedHashMap<>();
  private final Map<IElementType, StubElementFactory<?, ?>> myFactories = new LinkedHashMap<>();

  @Override
  public void registerStubSerializer(IElementType elementType, ObjectStubSerializer<?, ?> serializer) {
    mySerializers.put(elementType, serializer);
  }

  @Override
  public void registerStubFactory(IElementType elementType, StubElementFactory<?, ?> factory) {
    myFactories.put(elementType, factory);
  }

  public ObjectStubSerializer<?, ?> getStubSerializer(IElementType elementType) {
    return mySerializers.get(elementType);
  }

  public StubElementFactory<?, ?> getStubFactory(IElementType elementType) {
    return myFactories.get(elementType);
  }

  public Map<IElementType, ObjectStubSerializer<?, ?>> getSerializers() {
    return mySerializers;
  }

  public Map<IElementType, StubElementFactory<?, ?>> getFactories() {
    return myFactories;
  }
}
