/*
 * Builds, on the first lookup, an unmodifiable map from attribute name to AttributeKey by asking
 * every AttributeProvider extension to register its keys, and answers name lookups from that map.
 * Any change to the extension point drops the cached map, so the next lookup rebuilds it from the
 * current providers.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.intellij.util.concurrency.SynchronizedClearableLazy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Service
public final class AttributeRegistry implements Disposable {
  private final @NotNull SynchronizedClearableLazy<@NotNull Map<@NotNull String, @NotNull AttributeKey<?>>> myAttributeKeyMapProvider;

  public AttributeRegistry() {
    myAttributeKeyMapProvider = new SynchronizedClearableLazy<>(AttributeRegistry::collectAttributesFromExtensions);
    // The registry is the parent disposable, so the listener is removed when the service is
    // disposed; dispose itself has nothing else to release.
    AttributeProvider.EP_NAME.addChangeListener(myAttributeKeyMapProvider::drop, this);
  }

  @Override
  public void dispose() {
  }

  public @Nullable AttributeKey<?> getAttributeByName(@NotNull String name) {
    return myAttributeKeyMapProvider.getValue().get(name);
  }

  public static @NotNull AttributeRegistry getInstance() {
    return ApplicationManager.getApplication().getService(AttributeRegistry.class);
  }

  private static @NotNull Map<@NotNull String, @NotNull AttributeKey<?>> collectAttributesFromExtensions() {
    Map<@NotNull String, @NotNull AttributeKey<?>> result = new HashMap<>();
    for (AttributeProvider provider : AttributeProvider.EP_NAME.getExtensionList()) {
      provider.registerAttributes(it -> {
        // Names must be unique across all providers: a second key with a name already taken aborts
        // building the map with IllegalStateException.
        AttributeKey<?> oldValue = result.put(it.getName(), it);
        if (oldValue != null) {
          throw new IllegalStateException("Attribute with name " + oldValue + " is already created");
        }
      });
    }
    return Collections.unmodifiableMap(result);
  }
}
