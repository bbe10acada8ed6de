// Stand-in for the IDE platform's stub serializer, known to the stub index by its external id.
package com.intellij.psi.stubs;

public interface ObjectStubSerializer<T, P> {
  String getExternalId();
}
