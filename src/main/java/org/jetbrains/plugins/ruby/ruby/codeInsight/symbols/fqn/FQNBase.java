package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn;

import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.containers.Interner;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base class to be extended by actual {@code FQN} implementations.
 * Keeps the FQN in its base string list form (the raw path), which is also used for equality and hashing.
 *
 * @see MethodFQN
 * @see ConstantFQN
 */
abstract class FQNBase implements FQN {

  /**
   * Shared by all FQNs so equal path elements are the same instance, which lets equals compare
   * them by identity.
   */
  static final Interner<String> INTERNER = Interner.createWeakInterner();

  /**
   * -1 means not yet computed; concurrent callers compute the same value, so a repeated write
   * changes nothing.
   */
  private volatile int myHashCode = -1;

  protected interface SerializationFactory {

    void serialize(@NotNull FQN fqn, @NotNull DataOutput output) throws IllegalArgumentException, IOException;

    void serialize(@NotNull FQN fqn, @NotNull StubOutputStream stream) throws IllegalArgumentException, IOException;

    @NotNull
    FQN deserialize(@NotNull DataInput input) throws IllegalArgumentException, IOException;

    @NotNull
    FQN deserialize(@NotNull StubInputStream stream) throws IllegalArgumentException, IOException;
  }

  @NotNull
  protected abstract SerializationFactory getSerializationFactory();

  @NotNull
  abstract List<String> getRawPath();

  abstract byte @NotNull [] getPathColors();

  @Override
  public boolean equals(Object o) {
    // Exact class match, so a MethodFQN never equals a ConstantFQN with the same path.
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }

    final List<String> myPath = this.getRawPath();
    final List<String> hisPath = ((FQNBase) o).getRawPath();

    // Equal sizes guarantee hisIterator has an element for every step of myIterator.
    if (myPath.size() != hisPath.size()) {
      return false;
    }

    final Iterator<String> myIterator = myPath.iterator();
    final Iterator<String> hisIterator = hisPath.iterator();

    // path elements are interned, so identity comparison is enough
    while (myIterator.hasNext()) {
      if (!Strings.areSameInstance(myIterator.next(), hisIterator.next())) {
        return false;
      }
    }

    return true;
  }

  @Override
  public final int hashCode() {
    if (myHashCode != -1) {
      return myHashCode;
    }
    return myHashCode = this.getRawPath().hashCode();
  }
}
