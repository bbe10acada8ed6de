/*
 * Represents a constant's qualified name as a list of path segments, with one color byte per
 * segment and a top-level flag. Neighbouring segments with different colors mark a scope boundary.
 * Nesting resolution and getParentFqn cut the path only at such boundaries, while getCallerFQN
 * simply drops the last segment. Derived names reuse the path through subList views with copied
 * color arrays. The nested SerializationFactory writes and reads the three fields in a fixed
 * order.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.Processor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

class ConstantFQN extends FQNBase {
  private final @NotNull List<String> myPath;
  /**
   * Must hold exactly one entry per element of myPath, because the serializer writes no separate
   * count for it.
   */
  private final byte @NotNull [] myPathColors;
  private final boolean myIsToplevel;

  /**
   * Use {@link #INVALID} if path is unknown
   */
  ConstantFQN(@NotNull List<String> path,
              byte @NotNull [] pathColors,
              boolean isToplevel) {
    super();
    myPath = path;
    myPathColors = pathColors;
    myIsToplevel = isToplevel;
  }

  /**
   * Shares the same path list and color array as data instead of copying them.
   */
  ConstantFQN(@NotNull ConstantFQN data) {
    this(data.myPath, data.myPathColors, data.myIsToplevel);
  }

  @Override
  @NotNull
  List<String> getRawPath() {
    return myPath;
  }

  @Override
  final byte @NotNull [] getPathColors() {
    return myPathColors;
  }

  @Override
  public @NotNull String getFullPath() {
    if (myPath.isEmpty()) return "";
    if (myPath.size() == 1) return myPath.get(0);
    return StringUtil.join(myPath, "::");
  }

  @Override
  public @NotNull String getShortName() {
    if (myPath.isEmpty()) return "";
    return myPath.get(myPath.size() - 1);
  }

  // `Object::Foo` is equivalent to `Foo`

  /**
   * Normalizes this FQN, e.g. converting {@code Object::Err} to {@code Err},
   * and giving all path segments the same color.
   *
   * @return a normalized FQN
   */
  @Override
  public @NotNull ConstantFQN normalize() {
    // Under the one-color-per-segment rule, an empty color array means an empty path, so this
    // check keeps hasObjectPrefix from reading element 0 of an empty list.
    if (this == INVALID || myPathColors.length == 0) return this;
    if (hasObjectPrefix()) {
      // Example: Object::Err with colors [0,1] becomes Err with colors [0] and is not top-level.
      return new ConstantFQN(myPath.subList(1, myPath.size()), createSameColors(myPath.size() - 1), false);
    }
    // Recoloring happens only when the ends differ or the flag is set, so colors [0,1,0] on a
    // non-top-level name return this unchanged.
    if (myIsToplevel || myPathColors[0] != myPathColors[myPathColors.length - 1]) {
      return new ConstantFQN(myPath, createSameColors(myPath.size()), false);
    }
    return this;
  }

  private boolean hasObjectPrefix() {
    if (this == INVALID || !myPath.get(0).equals("Object")) return false;
    // A lone Object, or Object followed by the singleton marker segment, is not a prefix to strip.
    return myPath.size() > 1 && !myPath.get(1).equals("$$SINGLETON$$");
  }

  @Override
  public boolean isToplevel() {
    return myIsToplevel;
  }

  @Override
  public @NotNull Stream<String> asStream() {
    return myPath.stream();
  }

  @Override
  public @NotNull List<String> asList() {
    return Collections.unmodifiableList(getRawPath());
  }

  /**
   * Process all possible namespaces that attempt to RESOLVE constants. If name `Foo` is
   * referenced inside of `A::B` module, then the following namespaces might resolve it
   * to class `A::B::Foo`, `A::Foo` or `Foo`.
   */
  @Override
  public boolean processNestingResolution(@NotNull Processor<? super FQN> processor) {
    // Trace for A::B::Foo with colors [0,1,2]: i=3 yields the full name, i=2 yields A::B, i=1
    // yields A, then INVALID follows. With colors [0,1,1] the A::B step is skipped because B and
    // Foo share a color. The method returns false as soon as the processor does.
    for (int i = myPath.size(); i > 0; --i) {
      if (i == myPath.size()) {
        if (!processor.process(this)) return false;
      }
      else if (myPathColors[i - 1] != myPathColors[i]) {// skip before/after module closing definition boundary
        if (!processor.process(new ConstantFQN(myPath.subList(0, i), Arrays.copyOf(myPathColors, i), myIsToplevel))) return false;
      }
    }
    return processor.process(INVALID);/* for constants, unknown scope is `Object` */
  }

  @Override
  public @NotNull FQN getCallerFQN() {
    final int length = myPath.size();
    // Ignores colors, and a path of at most one segment has no caller.
    if (length <= 1) return INVALID;
    return new ConstantFQN(myPath.subList(0, length - 1), Arrays.copyOf(myPathColors, length - 1), myIsToplevel);
  }

  @Override
  public @NotNull FQN getParentFqn() {
    // Scanning from the end finds the last color change: A::B::C with colors [0,0,1] gives A::B,
    // while a single-colored path gives INVALID.
    for (int i = myPathColors.length - 1; i > 0; --i) {
      if (myPathColors[i - 1] != myPathColors[i]) {
        return new ConstantFQN(myPath.subList(0, i), Arrays.copyOf(myPathColors, i), myIsToplevel);
      }
    }
    return INVALID;
  }

  @Override
  public final String toString() {
    return this.getFullPath();
  }

  @Override
  protected @NotNull FQNBase.SerializationFactory getSerializationFactory() {
    return SerializationFactory.INSTANCE;
  }

  /**
   * New byte arrays are zero-filled, so every segment gets color 0.
   */
  static byte[] createSameColors(final int size) {
    return new byte[size];
  }

  enum SerializationFactory implements FQNBase.SerializationFactory {
    INSTANCE;

    @Override
    public void serialize(@NotNull FQN fqn, @NotNull DataOutput stream) throws IllegalArgumentException, IOException {
      // Writes the segment count, the segments, one byte per color and then the flag; the matching
      // deserialize reads them back in this order.
      if (fqn instanceof final ConstantFQN constantFqn) {
        stream.writeInt(constantFqn.myPath.size());
        for (String s : constantFqn.myPath) {
          stream.writeUTF(s);
        }
        for (byte c : constantFqn.myPathColors) {
          stream.writeByte(c);
        }
        stream.writeBoolean(constantFqn.myIsToplevel);
      }
      else {
        throw new IllegalArgumentException("unexpected class " + fqn);
      }
    }

    @Override
    public void serialize(@NotNull FQN fqn, @NotNull StubOutputStream stream) throws IllegalArgumentException, IOException {
      if (fqn instanceof final ConstantFQN constantFqn) {
        // Stub streams use a variable-length count and writeName, so this layout is readable only
        // by the StubInputStream reader.
        stream.writeVarInt(constantFqn.myPath.size());
        for (String s : constantFqn.myPath) {
          stream.writeName(s);
        }
        for (byte c : constantFqn.myPathColors) {
          stream.writeByte(c);
        }
        stream.writeBoolean(constantFqn.myIsToplevel);
      }
      else {
        throw new IllegalArgumentException("unexpected class " + fqn);
      }
    }

    @Override
    public @NotNull ConstantFQN deserialize(@NotNull DataInput stream) throws IllegalArgumentException, IOException {
      int size = stream.readInt();
      List<String> path = new ArrayList<>(size);
      for (int i = 0; i < size; i++) {
        // Null strings become empty before interning, so every stored segment is non-null.
        path.add(INTERNER.intern(Strings.notNullize(stream.readUTF())));
      }
      byte[] pathColors = new byte[size];
      for (int i = 0; i < size; i++) {
        pathColors[i] = stream.readByte();
      }
      boolean isToplevel = stream.readBoolean();
      return new ConstantFQN(path, pathColors, isToplevel);
    }

    @Override
    public @NotNull ConstantFQN deserialize(@NotNull StubInputStream stream) throws IllegalArgumentException, IOException {
      int size = stream.readVarInt();
      List<String> path = new ArrayList<>(size);
      for (int i = 0; i < size; i++) {
        path.add(INTERNER.intern(Strings.notNullize(stream.readNameString())));
      }
      byte[] pathColors = new byte[size];
      for (int i = 0; i < size; i++) {
        pathColors[i] = stream.readByte();
      }
      boolean isToplevel = stream.readBoolean();
      return new ConstantFQN(path, pathColors, isToplevel);
    }
  }
}
