/*
 * Holds a set of Types as a 64-bit mask in which bit n stands for the type whose id is n. For
 * example, types with ids 0 and 3 give mask 9. Set operations combine masks with bitwise operators
 * and return a new TypeSet, leaving the receiver unchanged.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeSet {
  public static final TypeSet EMPTY = new TypeSet();
  private long myMask;

  public TypeSet(Type... types) {
    for (final Type type : types) {
      // Java uses only the low six bits of a long shift distance, so ids are expected in 0..63; a
      // larger id would share a bit with a smaller one.
      myMask |= 1L << type.getId();
    }
  }

  public boolean contains(@Nullable final Type type) {
    return type != null && (myMask & (1L << type.getId())) != 0;
  }

  @NotNull
  public TypeSet difference(final TypeSet typeset) {
    final TypeSet result = new TypeSet();
    result.myMask = myMask & (~typeset.myMask);
    return result;
  }

  @NotNull
  public TypeSet invert() {
    final TypeSet result = new TypeSet();
    // Flips all 64 bits, so the result holds every id in 0..63 that is absent here, not just ids
    // of existing types.
    result.myMask = ~myMask;
    return result;
  }

  public TypeSet union(final Type... types) {
    final TypeSet result = new TypeSet();
    result.myMask = myMask;
    for (final Type type : types) {
      result.myMask |= 1L << type.getId();
    }
    return result;
  }

  public TypeSet union(final TypeSet typeSet) {
    final TypeSet result = new TypeSet();
    result.myMask = myMask | typeSet.myMask;
    return result;
  }

  public TypeSet intersect(final TypeSet typeSet) {
    final TypeSet result = new TypeSet();
    result.myMask = myMask & typeSet.myMask;
    return result;
  }

  public boolean isEmpty() {
    return myMask == 0;
  }

  @Override
  public String toString() {
    @NonNls StringBuilder result = new StringBuilder("TypeSet(");
    boolean first = true;
    // Scans all 64 bit positions in ascending order, so debug names appear sorted by id.
    for (int i = 0; i < 64; i++) {
      final long mask = (1L << i);
      if ((myMask & mask) != 0) {
        if (first) {
          first = false;
        } else {
          result.append(",");
        }
        result.append(Type.ourIdToTypeMap.get(i).getDebugName());
      }
    }
    result.append(")");
    return result.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TypeSet typeSet = (TypeSet)o;

    if (myMask != typeSet.myMask) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(myMask);
  }
}
