// Stand-in for the IDE platform's text attributes key: a named colour key, interned by name.
package com.intellij.openapi.editor.colors;

import java.util.concurrent.ConcurrentHashMap;

public final class TextAttributesKey {
  private static final ConcurrentHashMap<String, TextAttributesKey> KEYS = new ConcurrentHashMap<>();
  private final String externalName;
  private final TextAttributesKey fallback;

  private TextAttributesKey(String externalName, TextAttributesKey fallback) {
    this.externalName = externalName;
    this.fallback = fallback;
  }

  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return KEYS.computeIfAbsent(externalName, n -> new TextAttributesKey(n, null));
  }

  public static TextAttributesKey createTextAttributesKey(String externalName, TextAttributesKey fallback) {
    return KEYS.computeIfAbsent(externalName, n -> new TextAttributesKey(n, fallback));
  }

  public String getExternalName() {
    return externalName;
  }

  public TextAttributesKey getFallbackAttributeKey() {
    return fallback;
  }

  @Override
  public String toString() {
    return externalName;
  }
}
