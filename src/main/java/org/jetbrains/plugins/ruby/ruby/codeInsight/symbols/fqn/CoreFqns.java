/*
 * Holds shared, immutable fully qualified names for core Ruby classes and their members, built
 * once when the class initializes. Top-level names come from FQN.of, and member names join a
 * parent constant with one name segment through FQN.Builder.concat. Class-side members attach to a
 * singleton-class name from RObjectClass.makeSingletonClassFQN. Each derived constant reads a
 * parent declared above it, so declaration order must keep parents first.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn;

import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;

/**
 * Constants for FQNs of some often used constructs mapped to ruby-core
 */
public final class CoreFqns {
    /**
     * Private constructor so the class is never instantiated and serves only as a holder of
     * constants.
     */
    private CoreFqns() {
    }

    public static final FQN ARRAY = FQN.of("Array");
    public static final FQN ARRAY_LENGTH = FQN.Builder.concat(ARRAY, "length");
    public static final FQN BASIC_OBJECT = FQN.of("BasicObject");
    public static final FQN BASIC_OBJECT_INITIALIZE = FQN.Builder.concat(BASIC_OBJECT, "initialize");
    public static final FQN BASIC_OBJECT_METHOD_MISSING = FQN.Builder.concat(BASIC_OBJECT, "method_missing");
    public static final FQN CLASS = FQN.of("Class");
    public static final FQN CLASS_NEW = FQN.Builder.concat(CLASS, "new");
    public static final FQN EXCEPTION = FQN.of("Exception");
    public static final FQN FLOAT = FQN.of("Float");
    public static final FQN INTEGER = FQN.of("Integer");
    public static final FQN KERNEL = FQN.of("Kernel");
    public static final FQN KERNEL_BLOCK_GIVEN = FQN.Builder.concat(KERNEL, "block_given?");
    public static final FQN KERNEL_CLASS = FQN.Builder.concat(KERNEL, "class");
    /**
     * Operator method names such as <=> and === are passed as raw segment strings, just like
     * word-named methods.
     */
    public static final FQN KERNEL_CMP = FQN.Builder.concat(KERNEL, "<=>");
    public static final FQN KERNEL_EQL = FQN.Builder.concat(KERNEL, "eql?");
    public static final FQN KERNEL_EQQ = FQN.Builder.concat(KERNEL, "===");
    public static final FQN KERNEL_HASH = FQN.Builder.concat(KERNEL, "hash");
    public static final FQN KERNEL_INITIALIZE_COPY = FQN.Builder.concat(KERNEL, "initialize_copy");
    public static final FQN KERNEL_INSPECT = FQN.Builder.concat(KERNEL, "inspect");
    public static final FQN KERNEL_METHOD = FQN.Builder.concat(KERNEL, "method");
    public static final FQN KERNEL_PUBLIC_METHOD = FQN.Builder.concat(KERNEL, "public_method");
    public static final FQN KERNEL_PUBLIC_SEND = FQN.Builder.concat(KERNEL, "public_send");
    public static final FQN KERNEL_SEND = FQN.Builder.concat(KERNEL, "send");
    public static final FQN KERNEL_TO_ENUM = FQN.Builder.concat(KERNEL, "to_enum");
    public static final FQN KERNEL_TO_S = FQN.Builder.concat(KERNEL, "to_s");
    /**
     * Unlike KERNEL, which holds instance-side members, this names Kernel's singleton class, where
     * module-level methods are resolved.
     */
    public static final FQN KERNEL_SINGLETON = RObjectClass.makeSingletonClassFQN(KERNEL);
    public static final FQN MODULE = FQN.of("Module");
    public static final FQN MODULE_MODULE_FUNCTION = FQN.Builder.concat(MODULE, "module_function");
    public static final FQN OBJECT = FQN.of("Object");
    public static final FQN REGEXP = FQN.of("Regexp");
    /**
     * compile, new and union hang under Regexp's singleton class because they are class methods,
     * whereas initialize below is concatenated onto REGEXP itself as an instance method.
     */
    public static final FQN REGEXP_COMPILE = FQN.Builder.concat(RObjectClass.makeSingletonClassFQN(REGEXP), "compile");
    /**
     * The constant EXTENDED is joined the same way as a method name.
     */
    public static final FQN REGEXP_EXTENDED = FQN.Builder.concat(REGEXP, "EXTENDED");
    public static final FQN REGEXP_INITIALIZE = FQN.Builder.concat(REGEXP, "initialize");
    public static final FQN REGEXP_NEW = FQN.Builder.concat(RObjectClass.makeSingletonClassFQN(REGEXP), "new");
    public static final FQN REGEXP_UNION = FQN.Builder.concat(RObjectClass.makeSingletonClassFQN(REGEXP), "union");
    public static final FQN RUBY = FQN.of("Ruby");
    public static final FQN STRING = FQN.of("String");
    public static final FQN SYMBOL = FQN.of("Symbol");
}
