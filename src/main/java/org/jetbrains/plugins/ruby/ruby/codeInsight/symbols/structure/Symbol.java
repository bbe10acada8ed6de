package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Predicates;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.Type;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.TypeSet;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2.SymbolPsiProcessor;

public interface Symbol {

  @Nullable
  String getName();

  /**
   * @return a FQN for this {@link Symbol} which contains all its parent names.
   */
  @NotNull
  FQN getFQNWithNesting();

  /**
   * Returns a {@link Type} which describes the structure type of current symbol.
   */
  @NotNull
  Type getType();

  /**
   * Returns a {@link Symbol} which contains the current {@link Symbol} as a child.
   */
  @Nullable
  Symbol getParentSymbol();

  /**
   * Returns an optional singleton class for current {@link Symbol}.
   *
   * @return a {@link Symbol} which represents a singleton class for the current {@link Symbol}
   * in case if anything like <code>def A.b()</code> is present in the codebase,
   * where the current {@link Symbol} is named <code>A</code>.
   */
  @Nullable
  default Symbol getSingletonClassSymbol() {
    return null;
  }

  @NotNull
  default SymbolInheritanceInfo getInheritanceInfo(@Nullable PsiElement invocationPoint) {
    return SymbolInheritanceInfo.EMPTY;
  }

  @Nullable
  Icon getExplicitIcon();

  @Nullable
  PsiElement getPsiElement();

  @NotNull
  Collection<? extends PsiElement> getAllDeclarations(@Nullable PsiElement invocationPoint);

  /**
   * Processes the children of the current {@code Symbol} with the processor.
   *
   * @param processor       policy of the processing.
   * @param invocationPoint reference inside some PSI structure. Can be {@code null}.
   */
  boolean processChildren(SymbolPsiProcessor processor, PsiElement invocationPoint);

  /**
   * Returns a {@link Module} which specifies where the current {@code Symbol} can be used.
   */
  @Nullable
  Module getModule();

  /**
   * An equivalent of the {@code getProject} in {@code PsiElement} class.
   */
  @NotNull
  Project getProject();

  /**
   * Synthetic symbols are not cached unless an implementation overrides this.
   */
  default boolean isCacheable() {
    return !isSynthetic();
  }

  default boolean isResolvable() {
    return true;
  }

  default boolean isSynthetic() {
    return false;
  }


  /**
   * @return the first child of {@code symbol} accepted by the {@code filter}, or {@code null} if there is none.
   */
  @Nullable
  static Symbol getSymbolByFilter(@NotNull Symbol symbol, @NotNull Predicate<Symbol> filter, @Nullable PsiElement invocationPoint) {
    Ref<Symbol> result = new Ref<>();
    symbol.processChildren(new SymbolPsiProcessor() {
      @Override
      public @Nullable Filter getFilter() {
        // can be entirely not optimal, so client's code should not rely on this
        return ObjectUtils.tryCast(filter, Filter.class);
      }

      @Override
      public @Nullable String getName() {
        return ObjectUtils.doIfCast(filter, Filter.class, Filter::getName);
      }

      @Override
      public boolean process(@NotNull Symbol symbol) {
        if (filter.test(symbol)) {
          result.set(symbol);
        }
        // Returning false after the first match stops the traversal, so later children are not
        // visited.
        return result.isNull();
      }
    }, invocationPoint);
    return result.get();
  }

  /**
   * @return children of {@code symbol} accepted by the {@code filter}, or an empty list if there are none.
   */
  @NotNull
  static List<Symbol> getSymbolsByFilter(@NotNull Symbol symbol, @NotNull Predicate<Symbol> filter, @Nullable PsiElement invocationPoint) {
    final List<Symbol> result = new SmartList<>();
    symbol.processChildren(new SymbolPsiProcessor() {
      @Override
      public @Nullable Filter getFilter() {
        // can be entirely not optimal, so client's code should not rely on this
        return ObjectUtils.tryCast(filter, Filter.class);
      }

      @Override
      public @Nullable String getName() {
        return ObjectUtils.doIfCast(filter, Filter.class, Filter::getName);
      }

      @Override
      public boolean process(@NotNull Symbol symbol) {
        if (filter.test(symbol)) {
          result.add(symbol);
        }
        // Always true so that every child is visited and every match is collected.
        return true;
      }
    }, invocationPoint);
    return result;
  }

  /**
   * Iterates {@code symbol}'s children accepted by the {@code filter} and process them with the {@code symbolConsumer}
   */
  static void processSymbolsByFilter(@NotNull Symbol symbol,
                                     @NotNull Filter filter,
                                     @Nullable PsiElement invocationPoint,
                                     @NotNull Consumer<Symbol> symbolConsumer) {
    symbol.processChildren(new SymbolPsiProcessor() {
      @Override
      public @NotNull Filter getFilter() {
        return filter;
      }

      @Override
      public @Nullable String getName() {
        return filter.myName;
      }

      @Override
      public boolean process(@NotNull Symbol symbol) {
        // Checked for each child so a long traversal can be cancelled.
        ProgressManager.checkCanceled();

        if (filter.test(symbol)) {
          symbolConsumer.accept(symbol);
        }
        return true;
      }
    }, invocationPoint);
  }


  final class Filter implements Predicate<Symbol> {

    public static final Predicate<Symbol> ACCEPT_ALL = Predicates.alwaysTrue();
    public static final Predicate<Symbol> ACCEPT_NONE = Predicates.alwaysFalse();

    @Nullable
    private final String myName;
    @Nullable
    private final TypeSet myTypes;
    @NotNull
    private final Predicate<Symbol> myPredicate;

    /**
     * Name and type hints must hold for every symbol the predicate accepts, because processors may
     * use them to skip children.
     */
    private Filter(@Nullable String name,
                   @Nullable TypeSet types,
                   @NotNull Predicate<Symbol> predicate) {
      myName = name;
      myTypes = types;
      myPredicate = predicate;
    }

    /**
     * A null type set means any type is allowed; otherwise at least one type must overlap.
     */
    public boolean accepts(@NotNull TypeSet types) {
      return myTypes == null || !myTypes.intersect(types).isEmpty();
    }

    @Override
    public @NotNull Predicate<Symbol> and(@NotNull Predicate<? super Symbol> predicate) {
      if (predicate instanceof Filter) {
        Filter otherFilter = (Filter)predicate;
        // Two different exact names can never both match, so the conjunction rejects everything
        // without building a Filter.
        if (myName != null && otherFilter.myName != null && !myName.equals(otherFilter.myName)) {
          return ACCEPT_NONE;
        }
        String newName = ObjectUtils.coalesce(myName, otherFilter.myName);
        // Both hints only narrow: name takes whichever is set, and types intersect when both sides
        // restrict them, otherwise the one restricting side is kept.
        TypeSet newTypeSet = myTypes != null && otherFilter.myTypes != null ? //
                             myTypes.intersect(otherFilter.myTypes) : ObjectUtils.coalesce(myTypes, otherFilter.myTypes);
        return new Filter(newName, newTypeSet, myPredicate.and(otherFilter.myPredicate));
      }
      else {
        // Conjunction with an arbitrary predicate only narrows the result, so this filter's name
        // and type hints stay valid.
        return new Filter(myName, myTypes, it -> test(it) && predicate.test(it));
      }
    }

    @Nullable
    public String getName() {
      return myName;
    }

    @Override
    public @NotNull Predicate<Symbol> negate() {
      // Both hints are dropped: the negation matches every other name, and it may accept symbols
      // of the hinted types that the predicate rejects for another reason.
      return new Filter(null, null, it -> !myPredicate.test(it));
    }

    @Override
    public @NotNull Predicate<Symbol> or(@NotNull Predicate<? super Symbol> predicate) {
      if (predicate instanceof Filter) {
        Filter otherFilter = (Filter)predicate;
        // A name hint survives only when both sides require the same name, since either side may
        // accept other names.
        String selectedName = myName != null && otherFilter.myName != null && myName.equals(otherFilter.myName) ? myName : null;
        // If either side has no type hint it accepts any type, so the union is unrestricted
        // (null).
        TypeSet selectedTypeSet = myTypes != null && otherFilter.myTypes != null ? myTypes.union(otherFilter.myTypes) : null;
        return new Filter(selectedName, selectedTypeSet, myPredicate.or(otherFilter.myPredicate));
      }
      // A plain predicate carries no name or type hints, so the result is a plain Predicate and
      // processors get no hints from it.
      return myPredicate.or(predicate);
    }

    @Override
    public boolean test(@NotNull Symbol symbol) {
      return myPredicate.test(symbol);
    }

    @NotNull
    public static Filter byName(@NotNull String name) {
      return new Filter(name, null, it -> name.equals(it.getName()));
    }

    public static @NotNull Filter byTypes(@NotNull TypeSet types) {
      return new Filter(null, types, it -> types.contains(it.getType()));
    }

    public static @NotNull Filter byType(@NotNull Type type) {
      return byTypes(type.asSet());
    }
  }
}
