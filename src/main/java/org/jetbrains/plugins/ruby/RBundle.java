/*
 * Serves localized UI strings from the messages.RBundle resource bundle through one shared
 * instance. The static helpers either format a message right away, defer the lookup into a
 * Supplier, or wrap a message as an HTML link element, and all of them go through the
 * DynamicBundle base class for lookup.
 */
package org.jetbrains.plugins.ruby;

import com.intellij.DynamicBundle;
import com.intellij.openapi.util.text.HtmlChunk;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public final class RBundle extends DynamicBundle {
  @NonNls public static final String BUNDLE = "messages.RBundle";
  /**
   * Created eagerly and used by every static helper, which is why the constructor stays private.
   */
  public static final RBundle INSTANCE = new RBundle();

  private RBundle() {
    super(BUNDLE);
  }

  public static @Nls @NotNull String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull... params) {
    // The lambda does the lookup and formatting on each get() call, not when the pointer is
    // created.
    return () -> message(key, params);
  }

  public static @Nls @NotNull String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key) {
    return INSTANCE.getMessage(key);
  }

  public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key) {
    return () -> message(key);
  }

  public static HtmlChunk.@NotNull Element link(@NonNls @NotNull String targetUrl, @PropertyKey(resourceBundle = BUNDLE) @NotNull String key) {
    return HtmlChunk.link(targetUrl, message(key));
  }

  /**
   * Instance method that passes this bundle's loaded resource bundle to the base class's variant;
   * unlike message, its result may be null.
   */
  public @Nullable @Nls String messageOrNull(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return messageOrNull(getResourceBundle(), key, params);
  }
}
