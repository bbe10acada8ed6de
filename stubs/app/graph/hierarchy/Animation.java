// Stand-in for the graph-drawing library used by the graph hierarchy (Animation).
package app.graph.hierarchy;

/** An animation: start, progress from 0 to 1, then finish; the duration is left to the player's clock. */
public class Animation {
  private final Easing easing;

  protected Animation(Easing easing, long duration) {
    this.easing = easing;
  }

  protected Animation(AnimationContext context, long duration) {
    this.easing = null;
  }

  public void start() {
  }

  /** Eases the progress and interpolates with it. */
  public void setProgress(double progress) {
    interpolate(easing == null ? progress : easing.ease(progress));
  }

  public void interpolate(double d) {
  }

  public void stop() {
  }

  public void finish() {
    stop();
  }

  /** Runs the whole animation in the given number of steps. */
  public void play(int steps) {
    start();
    for (int i = 0; i <= steps; i++) setProgress(i / (double) steps);
    finish();
  }
}
