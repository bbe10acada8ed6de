// Stand-in for the IDE platform's message bundle: messages of a properties file on the class path, formatted with
// java.text.MessageFormat when there are parameters.
package com.intellij;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DynamicBundle {
  private final String myPathToBundle;
  private ResourceBundle myBundle;

  protected DynamicBundle(String pathToBundle) {
    myPathToBundle = pathToBundle;
  }

  public synchronized ResourceBundle getResourceBundle() {
    if (myBundle == null) myBundle = ResourceBundle.getBundle(myPathToBundle, java.util.Locale.getDefault(), getClass().getClassLoader());
    return myBundle;
  }

  /** Throws MissingResourceException for a key the bundle does not have. */
  public String getMessage(String key, Object... params) {
    return format(getResourceBundle().getString(key), params);
  }

  /** Null for a key the bundle does not have. */
  public static String messageOrNull(ResourceBundle bundle, String key, Object... params) {
    try {
      return format(bundle.getString(key), params);
    }
    catch (MissingResourceException e) {
      return null;
    }
  }

  private static String format(String value, Object... params) {
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }
}
