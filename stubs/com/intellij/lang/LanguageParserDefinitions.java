// Stand-in for the IDE platform's parser definitions per language, registered by the host.
package com.intellij.lang;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LanguageParserDefinitions {
  public static final LanguageParserDefinitions INSTANCE = new LanguageParserDefinitions();

  private final Map<Language, ParserDefinition> myDefinitions = new ConcurrentHashMap<>();

  public void addExplicitExtension(Language language, ParserDefinition definition) {
    myDefinitions.put(language, definition);
  }

  public ParserDefinition forLanguage(Language language) {
    return myDefinitions.get(language);
  }
}
