// Stand-in for the IDE platform's extension point through which a plug-in registers its stubs.
package com.intellij.psi.stubs;

public interface StubRegistryExtension {
  void register(StubRegistry registry);
}
