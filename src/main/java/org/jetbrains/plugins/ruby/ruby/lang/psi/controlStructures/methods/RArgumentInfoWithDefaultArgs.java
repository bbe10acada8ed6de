/*
 * Extends ArgumentInfo with the source text of a default value, which may be null. serialize is
 * inherited and writes only the name and kind, so the default text does not pass through stubs.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RArgumentInfoWithDefaultArgs extends ArgumentInfo {
  private final String myDefValue;

  public RArgumentInfoWithDefaultArgs(@NotNull String name, @Nullable String defValue, ArgumentInfo.Type type) {
    super(name, type);

    myDefValue = defValue;
  }

  @Nullable
  public String getDefaultValue() {
    return myDefValue;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    // The base check compares exact classes, name and type, so only two instances of this class
    // with matching defaults are equal; two null defaults count as equal.
    if (!super.equals(o)) return false;
    RArgumentInfoWithDefaultArgs info = (RArgumentInfoWithDefaultArgs)o;
    return Objects.equals(myDefValue, info.myDefValue);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // A null default adds 0, which keeps hashCode consistent with equals.
    result = 31 * result + Objects.hashCode(myDefValue);
    return result;
  }
}
