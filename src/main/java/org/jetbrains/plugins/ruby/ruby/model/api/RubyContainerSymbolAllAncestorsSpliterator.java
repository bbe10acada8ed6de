package org.jetbrains.plugins.ruby.ruby.model.api;

import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbolAncestor.ProcessingGroup;
import org.jetbrains.plugins.ruby.ruby.model.cache.RubySymbolsCache;
import org.jetbrains.plugins.ruby.ruby.model.impl.RubyClassSymbol;
import org.jetbrains.plugins.ruby.ruby.model.impl.RubySingletonSymbol;

import static org.jetbrains.plugins.ruby.ruby.model.api.RubyContainerSymbolAncestor.ProcessingGroup.*;

/// A spliterator implementing the type's resolution algorithm. The top of the traversal stack is the type itself.
/// It proceeds breath-first from the bottom of the ancestors' stack up to the top.
/// The process needs to inject already resolved ancestors' ancestors at the point of an ancestor's occurrence
/// unless an ancestor requires deferred inclusion, e.g., prepending or extension.
/// The traverse is achieved by switching between phases of linking (building the queue) and
/// processing (flushing the queue) until there is something in it.
final class RubyContainerSymbolAllAncestorsSpliterator extends Spliterators.AbstractSpliterator<RubyContainerSymbol> {
  private final @NotNull Project myProject;
  private final @NotNull SearchScope mySearchScope;
  private final @Nullable RubyContainerSymbol mySymbol;
  private final @Nullable RecursionGuard.StackStamp myStamp;
  /**
   * Symbols waiting to be resolved, keyed by group. Each pass of tryAdvance drains PREPEND first,
   * then SELF, then INCLUDE and EXTEND together with SUPERCLASS.
   */
  private final MultiMap<ProcessingGroup, RubyContainerSymbol> myQueue = new MultiMap<>();
  /**
   * Grows only by appending whole resolved groups. Elements before myIndex have already been
   * handed to the consumer.
   */
  private final List<RubyContainerSymbol> myAllAncestors = new ArrayList<>();
  private int myIndex = 0;

  RubyContainerSymbolAllAncestorsSpliterator(@NotNull Project project,
                                             @NotNull SearchScope searchScope,
                                             @NotNull RubyContainerSymbol symbol,
                                             @NotNull RecursionGuard.StackStamp stamp) {
    // The ancestor count is unknown until the queue is drained, so the estimate is unbounded.
    super(Long.MAX_VALUE, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.IMMUTABLE);
    myProject = project;
    myStamp = stamp;
    mySymbol = symbol;
    mySearchScope = searchScope;
  }

  /**
   * Without a symbol or stamp, initializeQueue never runs and the result is never cached. Only the
   * given queue is flushed.
   */
  RubyContainerSymbolAllAncestorsSpliterator(@NotNull Project project,
                                             @NotNull SearchScope searchScope,
                                             @NotNull MultiMap<ProcessingGroup, RubyContainerSymbol> queue) {
    super(Long.MAX_VALUE, Spliterator.ORDERED | Spliterator.NONNULL | Spliterator.IMMUTABLE);
    myProject = project;
    myStamp = null;
    mySymbol = null;
    mySearchScope = searchScope;
    myQueue.putAllValues(queue);
  }

  @Override
  public void forEachRemaining(@NotNull Consumer<? super RubyContainerSymbol> action) {
    // The first call links or emits one element. The loop then emits what is already resolved
    // without recursion, and the recursive call links the next group. Iteration ends when
    // tryAdvance returns false.
    if (!tryAdvance(action)) return;
    while (myIndex < myAllAncestors.size()) {
      ProgressManager.checkCanceled();
      action.accept(myAllAncestors.get(myIndex++));
    }
    forEachRemaining(action); // tail recursion
  }

  @Override
  public long getExactSizeIfKnown() {
    // An exact size is known only once nothing is left to link; before the first link step this
    // returns -1.
    return myQueue.isEmpty() && !myAllAncestors.isEmpty() ? myAllAncestors.size() - myIndex : -1;
  }

  @Override
  public boolean tryAdvance(@NotNull Consumer<? super RubyContainerSymbol> action) {
    ProgressManager.checkCanceled();
    if (myIndex < myAllAncestors.size()) {
      action.accept(myAllAncestors.get(myIndex++));
      return true;
    }
    else if (myQueue.isEmpty()) {
      if (mySymbol != null) {
        // An empty result with an empty queue means linking has not started. The recursive call
        // ends only if ancestors() yields at least one symbol; otherwise the queue is rebuilt
        // empty on every call.
        if (myAllAncestors.isEmpty()) {
          initializeQueue();
          return tryAdvance(action); // tail recursion
        }
        // The list is cached only if the recursion guard reports no prevented computation since
        // the stamp. An immutable copy keeps later appends out of the cache.
        if (myStamp != null && myStamp.mayCacheNow()) {
          RubySymbolsCache.getInstance(myProject, mySearchScope).getAllAncestors().put(mySymbol, List.copyOf(myAllAncestors));
        }
      }
      return false;
    }
    // Prepends are flushed and emitted before SELF is even dequeued, so they always precede the
    // symbol itself.
    var prependGroup = ObjectUtils.coalesce(myQueue.remove(PREPEND), Collections.<RubyContainerSymbol>emptyList());
    if (!prependGroup.isEmpty()) {
      myAllAncestors.addAll(processGroup(prependGroup));
      return tryAdvance(action); // tail recursion
    }
    var selfGroup = ObjectUtils.coalesce(myQueue.remove(SELF), Collections.<RubyContainerSymbol>emptyList());
    if (!selfGroup.isEmpty()) {
      myAllAncestors.addAll(selfGroup);
      return tryAdvance(action); // tail recursion
    }
    // Include and extend are resolved as one group, with includes ahead of extends.
    var includeExtendGroup = new ArrayList<>(ObjectUtils.coalesce(myQueue.remove(INCLUDE), Collections.<RubyContainerSymbol>emptyList()));
    includeExtendGroup.addAll(ObjectUtils.coalesce(myQueue.remove(EXTEND), Collections.<RubyContainerSymbol>emptyList()));
    var superclassGroup = ObjectUtils.coalesce(myQueue.remove(SUPERCLASS), Collections.<RubyContainerSymbol>emptyList());
    // A null from the recursion guard (a cycle) counts as a superclass with no ancestors.
    var superclassAncestors = ContainerUtil.flatMap(superclassGroup, superclass -> ObjectUtils.coalesce(
      RecursionManager.doPreventingRecursion(List.of(myProject, mySearchScope, superclass), false,
                                             () -> superclass.allAncestors(myProject, mySearchScope).toList()),
      Collections.emptyList()
    ));
    myAllAncestors.addAll(processGroup(includeExtendGroup, it ->
      !myAllAncestors.contains(it) && // do not resolve recursively included ancestors, e.g., prepends or extends
      !superclassAncestors.contains(it) // exclude calculated superclass's ancestors - it's their job to gather them
    ));
    for (var ancestor : superclassAncestors) {
      // Everything from this symbol onward in the superclass chain is dropped.
      if (ancestor.equals(mySymbol)) break; // resolve prepend and superclass
      myAllAncestors.add(ancestor);
    }
    return tryAdvance(action); // tail recursion
  }

  /**
   * Ancestors before the symbol's own entry become PREPEND, and those after it become INCLUDE.
   * Class and singleton symbols always go to SUPERCLASS, whatever their position. EXTEND is never
   * filled here.
   */
  private void initializeQueue() {
    Ref<ProcessingGroup> groupRef = Ref.create(PREPEND);
    Objects.requireNonNull(mySymbol).ancestors(myProject, mySearchScope).forEach(ancestor -> {
      if (ancestor.equals(mySymbol)) { // self-inclusion signals stop of prepend and switch to include
        myQueue.putValue(SELF, ancestor);
        groupRef.set(INCLUDE);
      }
      else if (ancestor instanceof RubyClassSymbol || ancestor instanceof RubySingletonSymbol) {
        myQueue.putValue(SUPERCLASS, ancestor);
      }
      else {
        myQueue.putValue(groupRef.get(), ancestor);
      }
    });
  }

  private @NotNull List<? extends RubyContainerSymbol> processGroup(@NotNull Collection<? extends RubyContainerSymbol> group) {
    // recursive calls are safe as at this point the dependency graph is acyclic
    return processGroup(group, it -> true);
  }

  private @NotNull List<? extends RubyContainerSymbol> processGroup(@NotNull Collection<? extends RubyContainerSymbol> group,
                                                                    @NotNull Predicate<? super RubyContainerSymbol> filter) {
    // recursive calls are safe as at this point the dependency graph is acyclic
    var allAncestors = new LinkedList<RubyContainerSymbol>();
    var queue = new LinkedList<>(ContainerUtil.filter(group, it -> filter.test(it)));
    while (!queue.isEmpty()) {
      // The group is walked from its last element, and each result is inserted at the front by
      // default. So [A, B] with A -> [A] and B -> [B] yields [A, B] in group order. Later elements
      // are resolved first, so duplicate checks for earlier ones can see them.
      var ancestor = queue.pollLast();
      var ancestors = ObjectUtils.coalesce(
        RecursionManager.doPreventingRecursion(List.of(myProject, mySearchScope, ancestor), false, () ->
          ancestor.allAncestors(myProject, mySearchScope).filter(filter).collect(Collectors.toList())
        ), Collections.<RubyContainerSymbol>emptyList()
      );
      // skip already processed either internally prepended to the ancestor or externally received by this resolver from previous one
      // we can't just filter out duplicates because the rule must be local, i.e., related to the ancestor
      // e.g., we can't allow A::Test > B::Test (external duplicate) but we do want A::Test > A::B::Test (internal duplicate)
      // where B::Test is prepended to A::Test.
      var it = ancestors.iterator();
      int insertionIndex = 0;
      var duplicateSearchFlag = true; // another arbitrary rule: start skipping because the rest of prepended group previously processed
      while (it.hasNext()) {
        var next = it.next();
        // Entries before the ancestor's own entry (its prepends) that are already present are
        // removed, and the insertion point moves past their latest occurrence. Entries after it
        // that are already present are simply dropped. With [X, Y] and ancestor A -> [Y, A, X], Y
        // sits at index 1 and X is dropped, giving [X, Y, A].
        if (duplicateSearchFlag) {
          if (next.equals(ancestor)) {
            duplicateSearchFlag = false; // internal duplicate search is finished - ancestor is reached
            if (allAncestors.contains(next)) it.remove(); // already there through an ancestor resolved before
          }
          else {
            var index = allAncestors.indexOf(next); // check for earlier occurrence
            if (index == -1) continue;
            // an occurrence found: reshuffle all duplicates after the latest occurrence to index just after it and mark
            // ancestor for deletion
            insertionIndex = Math.max(insertionIndex, index + 1);
            it.remove();
          }
        }
        else if (allAncestors.contains(next)) it.remove(); // note, will never be true for the prepend arrangement
      }
      // insert the prepended ancestors at new index, built from all first occurrences combined
      allAncestors.addAll(insertionIndex, ancestors);
    }
    return allAncestors;
  }
}
