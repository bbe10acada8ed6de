// Stand-in for the IDE platform's application-wide key-value store; kept in memory for the run.
package com.intellij.ide.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service
public final class PropertiesComponent {
  private final Map<String, String> myValues = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance() {
    return ApplicationManager.getApplication().getService(PropertiesComponent.class);
  }

  public boolean isTrueValue(String name) {
    return Boolean.parseBoolean(myValues.get(name));
  }

  public void setValue(String name, boolean value) {
    myValues.put(name, String.valueOf(value));
  }

  public String getValue(String name, String defaultValue) {
    return myValues.getOrDefault(name, defaultValue);
  }

  public void setValue(String name, String value) {
    // A null value throws here, since ConcurrentHashMap rejects nulls, unlike the platform's
    // store, which removes the key.
    myValues.put(name, value);
  }
}
