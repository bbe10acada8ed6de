// Stand-in for the IDE platform's language: each language registers itself by id when created and is found again by id.
package com.intellij.lang;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> REGISTRY = new ConcurrentHashMap<>();

  /** The language of element types that belong to no particular language. */
  public static final Language ANY = new Language("") {
  };

  private final String myID;
  private final Language myBaseLanguage;

  protected Language(String id) {
    this(null, id);
  }

  protected Language(Language baseLanguage, String id, String... mimeTypes) {
    myID = id;
    myBaseLanguage = baseLanguage;
    REGISTRY.putIfAbsent(id, this);
  }

  public static Language findLanguageByID(String id) {
    return id == null ? null : REGISTRY.get(id);
  }

  public static Collection<Language> getRegisteredLanguages() {
    return new ArrayList<>(REGISTRY.values());
  }

  public String getID() {
    return myID;
  }

  public String getDisplayName() {
    return myID;
  }

  public Language getBaseLanguage() {
    return myBaseLanguage;
  }

  public final boolean isKindOf(Language another) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) {
      if (l.equals(another)) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "Language: " + myID;
  }
}
