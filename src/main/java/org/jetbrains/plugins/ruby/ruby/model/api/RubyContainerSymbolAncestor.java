/*
 * Wraps one ancestor of a container together with the metadata needed to sort and resolve it: its
 * processing group, an optional PSI element, an ordinal and a function that picks the ancestor
 * symbol from a stream of candidates. Two orderings are offered, the natural one used by compareTo
 * and a public processing order, which differ in group rank and in the direction of element and
 * ordinal ties.
 */
package org.jetbrains.plugins.ruby.ruby.model.api;

import com.intellij.psi.PsiElement;

import java.util.Comparator;
import java.util.function.Function;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;

/// A representation of a container's ancestor with additional metadata used for processing purposes
public final class RubyContainerSymbolAncestor implements Comparable<RubyContainerSymbolAncestor> {
  /**
   * Groups rank by processing ordinal, so SUPERCLASS (-2) comes before SELF (-1), PREPEND (0),
   * INCLUDE (2) and EXTEND (3); within a group, entries without an element come first, elements
   * follow in reversed relative position, and ordinals break ties ascending.
   */
  public static final Comparator<RubyContainerSymbolAncestor> PROCESSING_ORDER_COMPARATOR = Comparator
    .comparing((RubyContainerSymbolAncestor it) -> it.myGroup, ProcessingGroup.PROCESSING_ORDER_COMPARATOR)
    // for the prepending group, we want seniority by tree depth ascendance (bottom-to-top) and in-prepend sorting descendance
    .thenComparing(it -> it.myElement, Comparator.nullsFirst(RubyPsiUtil.getRelativePositionComparator().reversed()))
    .thenComparingInt(it -> it.myOrdinal);
  /**
   * Groups rank by declaration order instead, PREPEND through SUPERCLASS; for equal elements the
   * higher ordinal comes first, e.g. ordinal 3 before ordinal 1, and entries without an element go
   * last.
   */
  private static final Comparator<RubyContainerSymbolAncestor> NATURAL_ORDER_COMPARATOR = Comparator
    // for other groups, we want seniority - tree depth descendance (top-to-bottom) and in-group sorting ascendance
    .comparing((RubyContainerSymbolAncestor it) -> it.myGroup)
    .thenComparing(it -> it.myElement, Comparator.nullsLast(RubyPsiUtil.getRelativePositionComparator()))
    .thenComparingInt(it -> -it.myOrdinal);
  private final @NotNull ProcessingGroup myGroup;
  private final @Nullable PsiElement myElement;
  private final int myOrdinal;
  private final @NotNull Function<Stream<? extends RubyContainerSymbol>, @Nullable RubyContainerSymbol> myResolveFun;

  public RubyContainerSymbolAncestor(@NotNull ProcessingGroup group, @NotNull RubyContainerSymbol ancestor) {
    // The resolve function ignores the stream and always yields the given ancestor, with no
    // element and ordinal 0.
    this(group, null, 0, it -> ancestor);
  }

  public RubyContainerSymbolAncestor(@NotNull ProcessingGroup group,
                                     @NotNull Function<Stream<? extends RubyContainerSymbol>, @Nullable RubyContainerSymbol> resolveFun) {
    this(group, null, 0, resolveFun);
  }

  public RubyContainerSymbolAncestor(@NotNull ProcessingGroup group, int ordinal, @NotNull RubyContainerSymbol ancestor) {
    this(group, null, ordinal, it -> ancestor);
  }

  public RubyContainerSymbolAncestor(@NotNull ProcessingGroup group,
                                     @Nullable PsiElement element,
                                     int ordinal,
                                     @NotNull Function<Stream<? extends RubyContainerSymbol>, @Nullable RubyContainerSymbol> resolveFun) {
    myGroup = group;
    myElement = element;
    myOrdinal = ordinal;
    myResolveFun = resolveFun;
  }

  @Override
  public int compareTo(@NotNull RubyContainerSymbolAncestor other) {
    return NATURAL_ORDER_COMPARATOR.compare(this, other);
  }

  public @Nullable PsiElement getElement() {
    return myElement;
  }

  public @NotNull ProcessingGroup getProcessingGroup() {
    return myGroup;
  }

  public @Nullable RubyContainerSymbol resolve(@NotNull Stream<? extends RubyContainerSymbol> ancestors) {
    return myResolveFun.apply(ancestors);
  }

  public enum ProcessingGroup {
    PREPEND, SELF(-1), INCLUDE, EXTEND, SUPERCLASS(-2);
    private final int myProcessingOrdinal;
    private static final Comparator<ProcessingGroup> PROCESSING_ORDER_COMPARATOR = Comparator.comparingInt(it -> it.myProcessingOrdinal);

    ProcessingGroup() {
      // Groups without an explicit value rank by declaration index, so PREPEND gets 0, INCLUDE 2
      // and EXTEND 3.
      myProcessingOrdinal = ordinal();
    }

    ProcessingGroup(final int processingOrdinal) {
      myProcessingOrdinal = processingOrdinal;
    }
  }
}
