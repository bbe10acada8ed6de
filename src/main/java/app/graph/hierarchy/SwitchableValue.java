/*
 * Stores values as given when forward, else mirrored: setValue(0.25) reads back 0.75. Starts at 0
 * forward, 1 backward.
 */
package app.graph.hierarchy;

import graph.util.Value;

final class SwitchableValue implements Value {
  private final boolean forward;

  private double value;

  public SwitchableValue(boolean forward) {
    this.forward = forward;
    value = forward ? 0 : 1;
  }

  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = forward ? value : 1 - value;
  }
}
