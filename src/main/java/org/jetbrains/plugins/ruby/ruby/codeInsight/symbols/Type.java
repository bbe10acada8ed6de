/*
 * Defines a fixed set of symbol types as constants. Each constructor call records its type in a
 * static map keyed by id, so looking up an id finds the constant built with it.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The structure type of a symbol. Each type has an id in 0..63, its bit in a {@link TypeSet}, and is found again by id in
 * {@link #ourIdToTypeMap}.
 */
public final class Type {
  /**
   * Must be declared before the constants, because static initializers run in text order and each
   * constructor writes into this map, which would still be null otherwise.
   */
  static final Map<Integer, Type> ourIdToTypeMap = new HashMap<>();

  public static final Type MODULE = new Type(0, "module");
  public static final Type CLASS = new Type(1, "class");
  public static final Type INSTANCE_METHOD = new Type(2, "instance method");
  public static final Type CLASS_METHOD = new Type(3, "class method");
  public static final Type CONSTANT = new Type(4, "constant");
  public static final Type INSTANCE_VARIABLE = new Type(5, "instance variable");
  public static final Type CLASS_VARIABLE = new Type(6, "class variable");
  public static final Type GLOBAL_VARIABLE = new Type(7, "global variable");
  public static final Type LOCAL_VARIABLE = new Type(8, "local variable");
  public static final Type ALIAS = new Type(9, "alias");

  private final int myId;
  private final @NonNls String myDebugName;

  /**
   * A second type built with an id already in use would replace the first one in the map.
   */
  private Type(int id, @NonNls @NotNull String debugName) {
    myId = id;
    myDebugName = debugName;
    ourIdToTypeMap.put(id, this);
  }

  public int getId() {
    return myId;
  }

  public @NonNls @NotNull String getDebugName() {
    return myDebugName;
  }

  /**
   * Builds a new single-type set on each call.
   */
  public @NotNull TypeSet asSet() {
    return new TypeSet(this);
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
