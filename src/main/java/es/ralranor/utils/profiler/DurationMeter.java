/*
 * Wall-clock stopwatch for one start/end pair, in milliseconds, reporting -1 until a complete
 * measurement exists. A second start while already running keeps the first start time, and end
 * without a start yields no measurement.
 */
package es.ralranor.utils.profiler;

public class DurationMeter {
  private long start;
  private long end;
  /**
   * -1 to determine unspecified value.
   */
  private long elapsed = -1;
  private boolean started = false;

  void start() {
    // Clearing elapsed first means a restarted meter never reports its previous run.
    this.elapsed = -1;
    if (!started) {
      this.started = true;
      this.start = System.currentTimeMillis();
    }
  }

  void end() {
    this.end = System.currentTimeMillis();
    if (started) {
      this.elapsed = end - start;
      this.started = false;
    } else {
      // not started before
      this.elapsed = -1;
    }

  }

  long getElapsed() {
    // While running, -1 is returned so an unfinished measurement is never read as done.
    return started ? -1 : elapsed;
  }

  boolean isStarted() {
    return started;
  }

  public boolean isDone() {
    return getElapsed() != -1;
  }

  @Override
  public String toString() {
    return "DurationMeter{" + "start=" + start
        + ", end=" + end
        + ", getElapsed=" + elapsed
        + ", started=" + started
        + '}';
  }
}
