/*
 * Gives each completion group a fixed integer weight, from 120 down to -2000, read through
 * getValue.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.completion;

public enum RubyCompletionGrouping {

  LOCAL_OR_PARAMETER(120),
  EXCEPTION(110),
  PARAMDEF_VALUE(100),
  PARAMDEF_HASH_KEY(90),
  /**
   * Reuses PARAMDEF_VALUE's weight of 100, which needs PARAMDEF_VALUE declared above this line.
   */
  GEM_REF(PARAMDEF_VALUE.getValue()),
  FILE_REF(PARAMDEF_VALUE.getValue()),
  /**
   * These two groups share 57, as CONSTS and MODULE_OR_CLASS share -350, so the weight alone
   * cannot tell them apart.
   */
  CONSTS_IN_COLON_REF(57),
  MODULE_OR_CLASS_IN_COLON_REF(57),
  INSTANCE_FIELDS_BOLD(51),
  INSTANCE_FIELDS(50),
  RAILS_IMPORTANT_METHOD(45),
  BOLDED(40),
  CLASS_FIELDS_BOLD(31),
  CLASS_FIELDS(30),
  USEFUL_METHODS(20),
  GENERAL(0),
  MODULE_OR_CLASS_CHILDREN(-300),
  CONSTS(-350),
  MODULE_OR_CLASS(-350),
  KERNEL_OR_OBJECT_CHILDREN(-400),
  GLOBAL_VAR(-600),
  RUBY_KEYWORDS(-1000),
  PROJECT_SYMBOL_NAMES(-1500),
  ALL_SYMBOL_NAMES(-2000);

  private final int myValue;

  RubyCompletionGrouping(final int groupNumber) {
    myValue = groupNumber;
  }

  public int getValue() {
    return myValue;
  }
}
