/*
 * Acts as both the "nil" attribute key, whose value is a ThreeState, and the serializer that
 * stores that value in a stub stream as one int and reads it back.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.attribute;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ThreeState;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeKey;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbolicExecution.symbolicExpression.attribute.AttributeKeySerializer;

public final class NilAttribute extends AttributeKey<ThreeState> implements AttributeKeySerializer<ThreeState> {
  public static final NilAttribute INSTANCE = new NilAttribute();

  private NilAttribute() {
    super("nil");
  }

  @Override
  public @NotNull ThreeState deserialize(@NotNull StubInputStream stubInputStream) throws IOException {
    int serializedValue = stubInputStream.readInt();
    // Reverses serialize for 1 and 2; every other int, including the 3 written for UNSURE, reads
    // back as UNSURE.
    return switch (serializedValue) {
      case 1 -> ThreeState.NO;
      case 2 -> ThreeState.YES;
      default -> ThreeState.UNSURE;
    };
  }

  @Override
  public void serialize(@NotNull ThreeState canBeNil,
                        @NotNull StubOutputStream stubOutputStream) throws IOException {
    // NO maps to 1, YES to 2 and UNSURE to 3; the switch covers every ThreeState constant, so it
    // needs no default.
    int serializedValue = switch (canBeNil) {
      case NO -> 1;
      case YES -> 2;
      case UNSURE -> 3;
    };
    stubOutputStream.writeInt(serializedValue);
  }
}
