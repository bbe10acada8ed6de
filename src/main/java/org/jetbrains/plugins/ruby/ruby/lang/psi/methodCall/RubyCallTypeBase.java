/*
 * Supplies default behaviour for call types that are identified by a command name, together with
 * the machinery that stores and persists each call's data in stubs. Data pairs a call type with a
 * Storage that holds the value. createData builds that value from a call, and writeStub and
 * readStub serialize it through the StorageOperator that RubyCallTypeOperators returns for the
 * call type. By default a StorageOperator wraps plain data in a lambda Storage, and subclasses
 * supply the stream reading and writing. By default, symbol processing yields nothing and returns
 * true.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;

import java.io.IOException;
import java.util.function.Supplier;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;

public abstract class RubyCallTypeBase<T> implements RubyCallType<T> {
  @NotNull
  @NlsSafe
  private final String myCommandName;
  /**
   * Set after construction by withIcon and null until then, in which case getIcon returns null.
   */
  @Nullable
  private Supplier<? extends Icon> iconSupplier;

  public RubyCallTypeBase(@NotNull @NlsSafe String commandName) {
    myCommandName = commandName;
  }

  @NotNull
  @NlsSafe
  @Override
  public String getCommandName() {
    return myCommandName;
  }

  @NotNull
  @Override
  public String getUniqueName() {
    // The unique name is the command name itself, so two call types with the same command name
    // share a unique name.
    return myCommandName;
  }

  @NonNls
  @Override
  public String toString() {
    return "CallType:" + myCommandName;
  }

  /**
   * Changes this instance and returns it, so the call can be chained right after construction.
   */
  public RubyCallType<T> withIcon(@NotNull Supplier<? extends Icon> icon) {
    iconSupplier = icon;
    return this;
  }

  @Override
  public final @Nullable Icon getIcon() {
    // The supplier is called on every request, so the icon is built lazily instead of when the
    // call type is set up.
    return iconSupplier == null ? null : iconSupplier.get();
  }

  @Override
  public boolean process(@NotNull Processor<? super Symbol> processor,
                         @NotNull Symbol parent,
                         @NotNull RCall associatedCall,
                         PsiElement invocationPoint) {
    // Returning true tells the caller to continue; the base type reports no symbols.
    return true;
  }

  @Override
  public boolean processRIdentifier(Processor<? super Symbol> processor, Symbol parent, RIdentifier identifier, PsiElement invocationPoint) {
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean processElements(@NotNull Processor<? super PsiElement> psiElementProcessor,
                                 @NotNull Symbol parent,
                                 @NotNull RCall associatedCall, @Nullable PsiElement invocationPoint) {
    // Adapts a PSI element processor to a symbol processor. A symbol without a PSI element is
    // skipped and processing continues; otherwise the processor's result decides whether to stop.
    // Because this delegates to process, a subclass that overrides process gets element processing
    // too.
    return process(symbol -> symbol.getPsiElement() == null || psiElementProcessor.process(symbol.getPsiElement()),
                   parent, associatedCall, invocationPoint);
  }

  @Override
  public boolean canBeArrayIndexing() {
    return false;
  }

  @Override
  public int getStubVersion() {
    return 0;
  }

  public static final class Data<T> {
    @NotNull
    final RubyCallType<T> myCallType;
    @NotNull
    final Storage<T> myStorage;

    Data(@NotNull RubyCallType<T> callType, @NotNull Storage<T> storage) {
      myCallType = callType;
      myStorage = storage;
    }

    @SuppressWarnings("unchecked")
    public <D> D getData(RubyCallType<D> callType, RubyCallType<D>... other) {
      // Precondition: the requested type must be this data's own call type or one of the
      // alternatives, because the cast below is unchecked and relies on it.
      assert myCallType == callType || ArrayUtil.contains(myCallType, other);
      return (D)myStorage.getData();
    }

    public @NotNull RubyCallType<T> getCallType() {
      return myCallType;
    }

    public void writeStub(@NotNull StubOutputStream dataStream) throws IOException {
      //noinspection unchecked
      RubyCallTypeOperators.get(getCallType()).writeCallData(myStorage, dataStream);
    }

    public static <D> Data<D> readStub(@NotNull RubyCallType<D> callType, StubInputStream dataStream) throws IOException {
      Storage<D> storage = RubyCallTypeOperators.get(callType).readCallData(dataStream);
      return new Data<>(callType, storage);
    }

    public static Data<?> createData(@NotNull RPossibleCall call) {
      return createData(call.getCallType(), call);
    }

    public static @NotNull <D> Data<D> createData(@NotNull RubyCallType<D> callType, @NotNull RPossibleCall call) {
      StorageOperator<D> storageOperator = RubyCallTypeOperators.get(callType);
      // Empty operators get the shared empty storage without computing call data; otherwise
      // getCallData runs on the call and its result is wrapped.
      Storage<D> storage = storageOperator instanceof EmptyStorageOperator ? Storage.empty() : storageOperator.createStorage(callType.getCallData(call));
      return new Data<>(callType, storage);
    }

    @Override
    public String toString() {
      return "Data{" +
             "myCallType=" + myCallType +
             ", myData=" + myStorage.getData() +
             '}';
    }
  }

  public abstract static class StorageOperator<T> {

    @NotNull
    protected Storage<T> createStorage(@NotNull T data) {
      // The default storage holds the value computed beforehand and returns it on every read.
      return () -> data;
    }

    @NotNull
    protected final T getCallData(@NotNull Storage<? extends T> storage) {
      return storage.getData();
    }

    @NotNull
    protected abstract Storage<T> readCallData(@NotNull StubInputStream stream) throws IOException;

    protected abstract void writeCallData(@NotNull Storage<T> storage, @NotNull StubOutputStream stream) throws IOException;
  }

  public interface Storage<T> {
    @SuppressWarnings("unchecked")
    Storage<?> EMPTY = new Storage<Void>() {
      @Override
      public Void getData() {
        return null;
      }
    };

    static <T> Storage<T> empty() {
      return (Storage<T>)EMPTY;
    }

    T getData();
  }
}
