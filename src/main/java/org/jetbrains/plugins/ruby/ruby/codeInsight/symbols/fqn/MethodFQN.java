/*
 * Extends ConstantFQN by putting a method name after the constant path, so "A.B.foo" keeps "A",
 * "B" in the inherited path and "foo" in its own field. The inherited path feeds the full path,
 * stream, list, equality and serialization, and each of these adds the method name as a last step.
 * Serialization writes the constant part first and the method name second, and deserialization
 * reads them back in that same order.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.Processor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/**
 * Represents a fqn with "." call for a method
 * "first.second.third"
 * The full name of this class is "first.second" and the method name is "third"
 *
 * Method FQNs can't be parent scopes for nesting resolution.
 */
class MethodFQN extends ConstantFQN {

  @NotNull
  private final String myMethodName;

  MethodFQN(@NotNull List<String> path,
            byte @NotNull [] colors,
            boolean isTopLevel,
            @NotNull String methodName) {
    super(path, colors, isTopLevel);
    myMethodName = methodName;
  }

  @Override
  @NotNull
  public String getFullPath() {
    final String classFQN = super.getFullPath();
    // With an empty class path only the name is returned, e.g. "foo"; otherwise path "A.B" and
    // name "foo" give "A.B.foo".
    if (classFQN.isEmpty()) {
      return myMethodName;
    }
    return classFQN + "." + myMethodName;
  }

  @Override
  public @NotNull String getShortName() {
    return myMethodName;
  }

  @Override
  @NotNull
  public MethodFQN normalize() {
    final ConstantFQN fqn = super.normalize();
    // When the superclass returns the same object there is nothing to change, so no copy is made;
    // otherwise the normalized path is rebuilt with the top-level flag cleared.
    if (fqn == this) {
      return this;
    }
    return new MethodFQN(fqn.getRawPath(), fqn.getPathColors(), false, myMethodName);
  }

  @Override
  public @NotNull Stream<String> asStream() {
    return Stream.concat(super.asStream(), Stream.of(myMethodName));
  }

  @Override
  public @NotNull List<String> asList() {
    return asStream().collect(Collectors.toList());
  }

  @Override
  public boolean processNestingResolution(@NotNull Processor<? super FQN> processor) {
    //Methods can't be parent scopes for nesting resolution, so only a warning is logged
    Logger.getInstance(MethodFQN.class).warn("Methods can't be used as parent containers for constant resolution. FQN="+"<"+this.toString()+">");

    // Returns true without calling the processor.
    return true;
  }

  @Override
  public @NotNull FQN getCallerFQN() {
    // An empty path has no caller constant, so INVALID is returned in place of a ConstantFQN.
    if (this.getRawPath().isEmpty()) {
      return INVALID;
    }
    return new ConstantFQN(this);
  }

  @Override
  public @NotNull FQN getParentFqn() {
    return new ConstantFQN(this);
  }

  @Override
  public boolean equals(Object obj) {
    // The cast is reached only after super.equals has confirmed that both objects are of the same
    // class; names are compared by identity, so they must be interned instances to match.
    return super.equals(obj) && Strings.areSameInstance(myMethodName, ((MethodFQN) obj).myMethodName);
  }

  @Override
  @NotNull
  protected FQNBase.SerializationFactory getSerializationFactory() {
    return SerializationFactory.INSTANCE;
  }

  enum SerializationFactory implements FQNBase.SerializationFactory {
    INSTANCE;

    @Override
    public void serialize(@NotNull FQN fqn, @NotNull DataOutput output) throws IllegalArgumentException, IOException {
      if (!(fqn instanceof MethodFQN)) {
        throw new IllegalArgumentException("unexpected class "+fqn);
      }
      final MethodFQN methodFQN = (MethodFQN) fqn;
      // The order here must match deserialize: the constant part first, then the method name.
      ConstantFQN.SerializationFactory.INSTANCE.serialize(fqn, output);
      output.writeUTF(methodFQN.myMethodName);
    }

    @Override
    public void serialize(@NotNull FQN fqn, @NotNull StubOutputStream stream) throws IllegalArgumentException, IOException {
      if (!(fqn instanceof MethodFQN)) {
        throw new IllegalArgumentException("unexpected class "+fqn);
      }
      final MethodFQN methodFQN = (MethodFQN) fqn;
      ConstantFQN.SerializationFactory.INSTANCE.serialize(fqn, stream);
      // writeName pairs with readNameString in the stub deserialize below.
      stream.writeName(methodFQN.myMethodName);
    }

    @Override
    @NotNull
    public MethodFQN deserialize(@NotNull DataInput input) throws IllegalArgumentException, IOException {
      final ConstantFQN fqn = ConstantFQN.SerializationFactory.INSTANCE.deserialize(input);
      // notNullize turns a null into an empty string, and interning keeps the identity comparison
      // in equals working.
      final String methodName = INTERNER.intern(StringUtil.notNullize(input.readUTF()));
      // Path colors are not stored, so one uniform color per path element is rebuilt, e.g. three
      // elements give three colors.
      return new MethodFQN(fqn.getRawPath(), ConstantFQN.createSameColors(fqn.getRawPath().size()), fqn.isToplevel(), methodName);
    }

    @Override
    @NotNull
    public MethodFQN deserialize(@NotNull StubInputStream stream) throws IllegalArgumentException, IOException {
      final ConstantFQN fqn = ConstantFQN.SerializationFactory.INSTANCE.deserialize(stream);
      final String methodName = INTERNER.intern(StringUtil.notNullize(stream.readNameString()));
      return new MethodFQN(fqn.getRawPath(), ConstantFQN.createSameColors(fqn.getRawPath().size()), fqn.isToplevel(), methodName);
    }
  }
}
