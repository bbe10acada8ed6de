/*
 * Holds a method parameter's name and kind as a value object compared on both, and writes it to
 * and reads it from stub streams. serialize writes a one-byte kind code and then the name, and
 * deserialize reads them in the same order, so the two code tables must stay in step. The nested
 * Type enum classifies Ruby parameter forms and groups them through predicates, while
 * getPresentableName renders a parameter as it appears in a signature.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ArgumentInfo {
  /**
   * An empty name marks an anonymous parameter, which the isAnonymous checks rely on.
   */
  private final String myName;

  private final Type myType;

  public ArgumentInfo(@NotNull String name,
                      @NotNull Type type) {
    myName = name;
    myType = type;

  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) return true;
    // Comparing exact classes means a subclass instance never equals a plain ArgumentInfo, even
    // with the same name and type.
    if (o == null || getClass() != o.getClass()) return false;

    ArgumentInfo that = (ArgumentInfo)o;

    return myName.equals(that.myName) &&
           myType == that.myType;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public Type getType() {
    return myType;
  }

  public void serialize(@NotNull StubOutputStream dataStream) throws IOException {
    byte dataByte;

    // Byte codes are fixed per kind and do not follow enum order (ARRAY is declared third but
    // writes 3), so reordering Type does not change stored data; a new kind needs a code here and
    // in deserialize.
    switch (myType) {
      case SIMPLE:
        dataByte = 0;
        break;
      case PREDEFINED:
        dataByte = 1;
        break;
      case BLOCK:
        dataByte = 2;
        break;
      case ARRAY:
        dataByte = 3;
        break;
      case HASH:
        dataByte = 4;
        break;
      case NAMED:
        dataByte = 5;
        break;
      case KEYREQ:
        dataByte = 6;
        break;
      case CAPTURE:
        dataByte = 7;
        break;
      case BLOCK_REQUIRED:
        dataByte = 8;
        break;
      default:
        // Unreachable while every Type constant has a case above.
        throw new MatchException(null, null);
    }

    dataStream.writeByte(dataByte);
    // The name comes after the kind byte, matching the read order in deserialize.
    dataStream.writeName(myName);
  }

  @Override
  public @NotNull String toString() {
    return "ArgumentInfo{myName=%s, myType=%s}".formatted(myName, myType);
  }

  public static @NotNull ArgumentInfo deserialize(@NotNull StubInputStream dataStream) throws IOException {
    Type type;
    // The kind byte is read first, then the name, mirroring serialize.
    byte dataByte = dataStream.readByte();

    switch (dataByte) {
      case 0:
        type = Type.SIMPLE;
        break;
      case 1:
        type = Type.PREDEFINED;
        break;
      case 2:
        type = Type.BLOCK;
        break;
      case 3:
        type = Type.ARRAY;
        break;
      case 4:
        type = Type.HASH;
        break;
      case 5:
        type = Type.NAMED;
        break;
      case 6:
        type = Type.KEYREQ;
        break;
      case 7:
        type = Type.CAPTURE;
        break;
      case 8:
        type = Type.BLOCK_REQUIRED;
        break;
      default:
        // Any byte outside 0 to 8 fails the read with a RuntimeException.
        throw new RuntimeException("Couldn't parse type");
    }

    // requireNonNull turns a null name from the stream into a NullPointerException instead of
    // building an entry with no name.
    return new ArgumentInfo(Objects.requireNonNull(dataStream.readNameString()), type);
  }

  /**
   * Combines both fields as equals does: 31 * name.hashCode() + type.hashCode().
   */
  public int hashCode() {
    int result = myName.hashCode();

    result = 31 * result + myType.hashCode();

    return result;
  }

  /**
   * A block without name should be processed as block argument.
   *
   * @return true for a block argument without name.
   */
  public boolean isAnonymousBlock() {
    return myName.isEmpty() && myType.isBlock();
  }

  /**
   * True for an unnamed ** parameter; isAnonymousRest below is the same test for an unnamed *
   * parameter.
   */
  public boolean isAnonymousKeywordRest() {
    return myName.isEmpty() && myType == Type.HASH;
  }

  public boolean isAnonymousRest() {
    return myName.isEmpty() && myType == Type.ARRAY;
  }

  @NotNull
  public String getPresentableName() {
    String presentableName;

    // For example, name "opts" gives "**opts" for HASH, "opts: …" for NAMED and "&opts" for either
    // block kind; CAPTURE ignores the name and gives "...", and SIMPLE shows the bare name.
    switch (myType) {
      case PREDEFINED:
        presentableName = myName + " = …";
        break;
      case NAMED:
        presentableName = myName + ": …";
        break;
      case KEYREQ:
        presentableName = myName + ":";
        break;
      case ARRAY:
        presentableName = "*" + myName;
        break;
      case HASH:
        presentableName = "**" + myName;
        break;
      case BLOCK:
      case BLOCK_REQUIRED:
        presentableName = "&" + myName;
        break;
      case CAPTURE:
        presentableName = "...";
        break;
      default:
        presentableName = myName;
        break;
    }

    return presentableName;
  }

  public enum Type {
    // Arguments without prefixes like (a, b)
    SIMPLE,
    // Arguments with predefined value like (a = 1)
    PREDEFINED,
    // Argument for array like (*a)
    ARRAY,
    // Keyword argument (no default arg) like: (end:)
    KEYREQ, // keyword required
    // Keyword argument (with default arg) like (end: true)
    NAMED,
    // Arguments for hash like (**a)
    HASH,
    // Block argument like (&block)
    BLOCK,
    // Required block argument
    BLOCK_REQUIRED,
    // Argument forwarding like (...)
    CAPTURE;

    /**
     * Drops the default value from an optional kind: PREDEFINED becomes SIMPLE and NAMED becomes
     * KEYREQ, while every other kind is returned unchanged.
     */
    public @NotNull Type cleanDefaultValue() {
      Type type;

      switch (this) {
        case PREDEFINED -> type = SIMPLE;
        case NAMED -> type = KEYREQ;
        default -> type = this;
      }

      return type;
    }

    @Deprecated
    public boolean hasName() {
      // Delegates to isKeyword, so only KEYREQ and NAMED count as having a name.
      return isKeyword();
    }

    public boolean isBlock() {
      return this == BLOCK || this == BLOCK_REQUIRED;
    }

    public boolean isKeyword() {
      return this == KEYREQ || this == NAMED;
    }

    public boolean isKeywordOrRest() {
      return this == KEYREQ || this == NAMED || this == HASH;
    }

    /**
     * Optional and required are not complements: ARRAY, HASH, BLOCK, BLOCK_REQUIRED and CAPTURE
     * are neither.
     */
    public boolean isOptional() {
      return this == PREDEFINED || this == NAMED;
    }

    /**
     * The OrRest variants widen a group by its rest form: ARRAY joins the positional kinds, and
     * HASH joins the keyword kinds in isKeywordOrRest.
     */
    public boolean isPositional() {
      return this == SIMPLE || this == PREDEFINED;
    }

    public boolean isPositionalOrRest() {
      return this == SIMPLE || this == PREDEFINED || this == ARRAY;
    }

    public boolean isRequired() {
      return this == SIMPLE || this == KEYREQ;
    }
  }
}
