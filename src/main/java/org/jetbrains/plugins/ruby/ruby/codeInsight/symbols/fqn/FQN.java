/*
 * Models a Ruby-style qualified name as "::"-separated segments, plus a toplevel flag for a
 * leading "::" and a byte "color" per segment that records which input string the segment came
 * from. Builder parses strings, where a last "." splits off a method name and yields a MethodFQN,
 * and joins FQNs while keeping colors distinct across the joined parts. Serialization writes one
 * factory id byte and then lets that factory write the body; reading uses the same id to pick the
 * factory. INVALID is a shared sentinel that Builder and Serialization test by reference.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn;

import gnu.trove.TByteArrayList;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FQN {
  /**
   * Checked with == in forceConcat and serialize, so it must stay one shared instance; it has an
   * empty path, no colors and is not toplevel.
   */
  FQN INVALID = new ConstantFQN(Collections.emptyList(), ArrayUtil.EMPTY_BYTE_ARRAY, false);

  String SYMBOL_DELIMITER = "::";

  @NotNull
  @NlsSafe
  String getFullPath();

  @NotNull
  @NlsSafe
  String getShortName();

  @NotNull
  FQN normalize();

  boolean isToplevel();

  boolean processNestingResolution(@NotNull Processor<? super FQN> processor);

  @NotNull
  FQN getCallerFQN();

  @NotNull
  FQN getParentFqn();

  @NotNull
  List<String> asList();

  @NotNull
  Stream<String> asStream();

  @Override
  @NlsSafe
  String toString();

  /**
   * Compares full path strings only, so a null string gives false and the FQN's type is ignored.
   */
  static boolean same(@NotNull FQN fqn, @Nullable String fqnAsString) {
    return fqn.getFullPath().equals(fqnAsString);
  }

  @NotNull
  static FQN of(@NotNull String fqn) {
    return FQN.Builder.fromString(fqn);
  }


  @NotNull
  static FQN of(@NlsSafe @NotNull String first, String @NlsSafe @Nullable ... rest) {
    // A null array, a null element, or any blank part makes the whole result INVALID instead of
    // building a partial path.
    if (rest == null || ArrayUtil.contains(null, rest)) {
      return FQN.INVALID;
    }
    if (first.isBlank() ||
        ContainerUtil.or(rest, String::isBlank)) {
      return FQN.INVALID;
    }
    if (rest.length == 0) {
      return FQN.Builder.fromString(first);
    }
    // Unlike fromString, no "." parsing happens here; for of("::A", "B::C") the list is ["A",
    // "B::C"], toplevel is true, and create gives segments A, B, C with colors [0, 1, 1].
    List<String> fqns = List.of(ArrayUtil.prepend(Strings.trimStart(first, FQN.SYMBOL_DELIMITER), rest));
    boolean isToplevel = first.startsWith(FQN.SYMBOL_DELIMITER);
    return Builder.create(fqns, isToplevel);
  }

  /**
   * Returns {@link FQN#INVALID} if {@code fqn} is {@code null}
   */
  @NotNull
  static FQN ofNullable(@Nullable String fqn) {
    return fqn != null ? of(fqn) : INVALID;
  }


  final class Builder {
    /**
     * Each input string gets its own color, raised once per string, so segments split from the
     * same string share a color; parts are trimmed and interned, and no parts at all gives
     * INVALID.
     */
    @NotNull
    public static FQN create(@NotNull List<String> fqns, boolean isToplevel) {
      List<String> splitted = new ArrayList<>(fqns.size());
      TByteArrayList bytes = new TByteArrayList(fqns.size());
      byte currentColor = 0;
      for (String fqn : fqns) {
        String[] splitFqn = StringUtil.split(fqn, FQN.SYMBOL_DELIMITER);
        for (String part : splitFqn) {
          splitted.add(FQNBase.INTERNER.intern(part.trim()));
          bytes.add(currentColor);
        }
        currentColor++;
      }
      if (splitted.isEmpty()) return FQN.INVALID;
      return new ConstantFQN(splitted, bytes.toNativeArray(), isToplevel);
    }

    @NotNull
    public static FQN fromString(@NotNull String fqn) {
      // For "::A::B.foo" the leading "::" sets toplevel, the last "." splits "A::B" from "foo",
      // and the result is a MethodFQN with path [A, B], one color and method "foo".
      if (fqn.isEmpty()) {
        return FQN.INVALID;
      }
      final Pair<String, Boolean> fqnAndLeading = checkLeadingDelimiter(fqn);
      if (fqnAndLeading.first.isEmpty()) {
        return FQN.INVALID;
      }
      final Pair<String, String> fqnAndMethod = checkMethodPresence(fqnAndLeading.first);
      // A leading "::" followed by a bare method name, or by ".foo", has no constant to anchor it,
      // so it is logged and rejected.
      if (fqnAndLeading.second && StringUtil.isEmpty(fqnAndMethod.first)) {
        Logger.getInstance(Builder.class).warn("FQN can't start with :: and have no CONSTANT: " + fqn, new Throwable());
        return FQN.INVALID;
      }

      if (fqnAndMethod.second != null) {
        if (fqnAndMethod.first != null) {
          final List<String> names = splitIncomingFQN(fqnAndMethod.first);
          return new MethodFQN(names,
                               ConstantFQN.createSameColors(names.size()),
                               fqnAndLeading.second,
                               FQNBase.INTERNER.intern(fqnAndMethod.second.trim()));
        }
        // Bare method name such as "foo": empty path, and toplevel is false because the
        // leading-"::" case already returned above.
        return new MethodFQN(Collections.emptyList(), ConstantFQN.createSameColors(0),
                             false, FQNBase.INTERNER.intern(fqnAndMethod.second.trim()));
      }
      final List<String> names = splitIncomingFQN(fqnAndLeading.first);
      return new ConstantFQN(names, ConstantFQN.createSameColors(names.size()), fqnAndLeading.second);
    }

    /**
     * Does not lead to {@code fqn2} !
     */
    @NotNull
    public static FQN forceConcat(@NotNull FQN fqn1, @NotNull FQN fqn2) {
      // Here fqn2's toplevel flag is ignored and the result takes fqn1's flag, which is why a
      // toplevel fqn2 is still appended rather than returned.
      if (fqn1 == FQN.INVALID) return fqn2;
      if (fqn2 == FQN.INVALID) return fqn1;
      List<String> newPath = ContainerUtil.concat(getRawPath(fqn1), getRawPath(fqn2));
      byte[] newColors = concatColors(fqn1, fqn2);
      if (fqn2 instanceof MethodFQN) {
        return new MethodFQN(newPath, newColors, fqn1.isToplevel(), fqn2.getShortName());
      }
      else {
        return new ConstantFQN(newPath, newColors, fqn1.isToplevel());
      }
    }

    /**
     * Parses the string and goes through the checked concat, so a method fqn1 still gives INVALID.
     */
    @NotNull
    public static FQN concat(@NotNull FQN fqn1, @NotNull String fqnAsString) {
      return Builder.concat(fqn1, Builder.fromString(fqnAsString));
    }

    /**
     * @return pair with cut :: in start of FQN and boolean true if :: presents at FQN start.
     */
    @NotNull
    private static Pair<String, Boolean> checkLeadingDelimiter(@NotNull String fqn) {
      if (fqn.startsWith(FQN.SYMBOL_DELIMITER)) {
        return Pair.create(fqn.substring(FQN.SYMBOL_DELIMITER.length()), true);
      }
      return Pair.create(fqn, false);
    }

    /**
     * @return pair with cut method name and method name,
     * pair with fqn and null if last part looks like constant or $$variable,
     * or pair with null and fqn if it is a bare method name.
     */
    @NotNull
    private static Pair<String, String> checkMethodPresence(@NotNull String fqn) {
      // Callers reject empty input before this point, so charAt(0) below is within range.
      assert !fqn.isEmpty();
      final int lastDotInd = fqn.lastIndexOf(".");
      if (lastDotInd != -1) {
        return Pair.create(fqn.substring(0, lastDotInd), fqn.substring(lastDotInd + 1));
      }
      // Without a dot, an uppercase start, a "::" inside, or a "$$" prefix counts as a constant
      // path; so "A::b" is a constant and "b" is a method name.
      if (Character.isUpperCase(fqn.charAt(0)) || fqn.contains(FQN.SYMBOL_DELIMITER) || fqn.startsWith("$$")) {
        return Pair.create(fqn, null);
      }
      return Pair.create(null, fqn);
    }


    /**
     * @return {@code fqn2} if it is toplevel;
     * {@link FQN#INVALID} if {@code fqn1} is {@link MethodFQN}. It should be avoided.
     */
    @NotNull
    public static FQN concat(@NotNull FQN fqn1, @NotNull FQN fqn2) {
      // The method check runs before the toplevel check, so even a toplevel fqn2 gives INVALID
      // when fqn1 is a method.
      if (fqn1 instanceof MethodFQN) {
        Logger.getInstance(Builder.class).warn("Cannot append anything to method fqn: " + fqn1 + "+" + fqn2 + ". Check caller code.");
        return FQN.INVALID;
      }

      if (fqn2.isToplevel()) {
        return fqn2;
      }
      return forceConcat(fqn1, fqn2);
    }

    @NotNull
    private static List<String> splitIncomingFQN(@NotNull String fqnAsString) {
      // A blank string gives no segments, and a string without "::" skips splitting and becomes
      // one trimmed, interned segment.
      if (fqnAsString.isBlank()) return Collections.emptyList();
      if (!fqnAsString.contains(FQN.SYMBOL_DELIMITER)) {
        return List.of(FQNBase.INTERNER.intern(fqnAsString.trim()));
      }
      return ContainerUtil.map(StringUtil.split(fqnAsString, FQN.SYMBOL_DELIMITER), part -> FQNBase.INTERNER.intern(part.trim()));
    }

    @NotNull
    private static List<String> getRawPath(@NotNull FQN fqn) {
      if (fqn instanceof ConstantFQN) {
        return ((ConstantFQN)fqn).getRawPath();
      }
      return Collections.emptyList();
    }

    /**
     * Both arguments must be FQNBase. fqn2's colors are shifted past fqn1's last color so the two
     * sources never share one: [0, 1] plus [0, 0] gives [0, 1, 2, 2], and an empty fqn1 starts
     * fqn2 at 1.
     */
    private static byte @NotNull [] concatColors(@NotNull FQN fqn1, @NotNull FQN fqn2) {
      final byte[] fqn1Colors = ((FQNBase)fqn1).getPathColors();
      final byte[] fqn2Colors = ((FQNBase)fqn2).getPathColors();
      final int fqn1Len = fqn1Colors.length;
      byte[] result = new byte[fqn1Len + fqn2Colors.length];
      System.arraycopy(fqn1Colors, 0, result, 0, fqn1Len);

      final byte lastColorF1 = fqn1Len == 0 ? 0 : fqn1Colors[fqn1Len - 1];
      for (int i = 0; i < fqn2Colors.length; i++) {
        result[fqn1Len + i] = (byte)(fqn2Colors[i] + 1 + lastColorF1);
      }
      return result;
    }

    @NotNull
    public static FQN appendConstant(@NotNull FQN origin, @NotNull FQN constant) {
      if (origin instanceof MethodFQN) {
        final MethodFQN methodFQN = (MethodFQN)origin;
        return concat(concat(methodFQN.getCallerFQN(), constant), methodFQN.getShortName());
      }
      return concat(origin, constant);
    }
  }

  final class Serialization {
    /**
     * A factory's index in this array is the id byte written to the stream, so changing the order
     * changes how stored data is read.
     */
    private static final FQNBase.SerializationFactory[] FACTORIES =
      {ConstantFQN.SerializationFactory.INSTANCE, MethodFQN.SerializationFactory.INSTANCE};
    private static final Map<FQNBase.SerializationFactory, Integer> FACTORY_TO_ID = new HashMap<>();

    static {
      for (int i = 0; i < FACTORIES.length; i++) {
        FACTORY_TO_ID.put(FACTORIES[i], i);
      }
    }

    public static void serialize(@NotNull FQN fqn, @NotNull DataOutput output) throws IOException {
      // -1 marks INVALID, and then no body follows; any other FQN must be an FQNBase whose factory
      // is in FACTORIES.
      if (fqn == FQN.INVALID) {
        output.writeByte(-1);
        return;
      }
      final FQNBase.SerializationFactory factory = ((FQNBase)fqn).getSerializationFactory();
      output.writeByte(FACTORY_TO_ID.get(factory));
      factory.serialize(fqn, output);
    }

    /**
     * Same layout as the DataOutput version, an id byte then the factory body, written to a stub
     * stream.
     */
    public static void serialize(@NotNull FQN fqn, @NotNull StubOutputStream stream) throws IOException {
      if (fqn == FQN.INVALID) {
        stream.writeByte(-1);
        return;
      }
      final FQNBase.SerializationFactory serializationFactory = ((FQNBase)fqn).getSerializationFactory();
      stream.writeByte(FACTORY_TO_ID.get(serializationFactory));
      serializationFactory.serialize(fqn, stream);
    }

    @NotNull
    public static FQN deserialize(@NotNull DataInput input) throws IOException {
      // The id byte indexes FACTORIES directly, so it must be -1 or a valid index written by
      // serialize.
      final byte factoryId = input.readByte();
      if (factoryId == -1) {
        return FQN.INVALID;
      }
      return FACTORIES[factoryId].deserialize(input);
    }

    @NotNull
    public static FQN deserialize(@NotNull StubInputStream stream) throws IOException {
      // Mirrors the DataInput version for stub streams, with -1 again read back as INVALID.
      final byte factoryId = stream.readByte();
      if (factoryId == -1) {
        return FQN.INVALID;
      }
      return FACTORIES[factoryId].deserialize(stream);
    }
  }
}
