/*
 * Node of the profiling call tree, one per key path, holding its children by key and the
 * accumulated call count and milliseconds. start and end must run on the same thread, because each
 * thread times the node with its own DurationMeter; finished measurements are then added to the
 * shared totals under the node's lock. threadsRunning counts threads currently between start and
 * end, which the reports use to withhold percentages for unfinished work.
 */
package es.ralranor.utils.profiler;

import es.ralranor.utils.Args;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ProfileInfo {
  private final String key;
  private final ProfileInfo parent;
  private final Map<String, ProfileInfo> children = new ConcurrentHashMap<>();

  /**
   * Incremented by start and decremented by end, so it is above zero while any thread is inside
   * this node.
   */
  private final AtomicLong threadsRunning = new AtomicLong();
  // count & duration
  private final ThreadLocal<DurationMeter> durationMeter = new ThreadLocal<DurationMeter>() {
    @Override
    protected DurationMeter initialValue() {
      return new DurationMeter();
    }
  };

  /**
   * Totals in milliseconds, written only under this node's lock by addMeasure and clear.
   */
  private long duration = 0;
  private long count = 0;

  ProfileInfo(String key, ProfileInfo parent) {
    Args.requireNonNull(key, "key");
    this.key = key;
    this.parent = parent;
  }

  public void start() {
    threadsRunning.incrementAndGet();
    durationMeter.get().start();
  }

  public void end() {
    DurationMeter durationMeter = this.durationMeter.get();
    durationMeter.end();
    // A meter ended without a start stays at -1 and is skipped by addMeasure, but the running
    // counter is still decremented.
    addMeasure(durationMeter);
    threadsRunning.decrementAndGet();
  }

  private synchronized void addMeasure(DurationMeter measure) {
    // Example: two completed runs of 40 and 3 ms leave count 2 and duration 43.
    if (measure.isDone()) {
      this.count++;
      this.duration += measure.getElapsed();
    }
  }

  /**
   * The first get is not synchronized; the concurrent map makes entries put by other threads
   * visible. The inner check keeps two threads from creating the same child twice.
   */
  public ProfileInfo getChild(String methodName) {
    ProfileInfo profileInfo = children.get(methodName);

    if (null == profileInfo) {
      // using double-checked locking to avoid locks on each call
      synchronized (children) {
        profileInfo = children.get(methodName);
        if (null == profileInfo) {
          // The new child records this node as parent, which the profiler's end uses to climb back
          // up.
          profileInfo = new ProfileInfo(methodName, this);
          children.put(methodName, profileInfo);
        }
      }
    }

    return profileInfo;
  }

  public String getKey() {
    return key;
  }

  public Map<String, ProfileInfo> getChildren() {
    return children;
  }

  public long getDuration() {
    return duration;
  }

  public long getCount() {
    return count;
  }

  public ProfileInfo getParent() {
    return parent;
  }

  public synchronized void clear() {
    // Children are zeroed recursively before the map is emptied, so a node still held elsewhere,
    // such as a thread's current position, also reads zero.
    for (ProfileInfo child : this.getChildren().values()) {
      child.clear();
    }
    this.duration = 0;
    this.count = 0;
    this.children.clear();
  }

  public boolean isRunning() {
    return threadsRunning.get() > 0;
  }

  @Override
  public String toString() {
    return "ProfileInfo{" + "key='" + key + '\''
        + ", count=" + count
        + ", running=" + isRunning()
        + ", duration=" + duration
        + ", parent=" + (parent == null ? "null" : "'" + parent.getKey() + "'")
        + ", children=" + children
        + '}';
  }

  /**
   * Comparators for ordering siblings in reports; each Desc variant reverses its base, so
   * comparareByDurationDesc puts the longest node first.
   */
  public static final Comparator<ProfileInfo> comparareByKey = new Comparator<ProfileInfo>() {
    @Override
    public int compare(ProfileInfo t1, ProfileInfo t2) {
      return t1.getKey().compareTo(t2.getKey());
    }
  };
  public static final Comparator<ProfileInfo> comparareByKeyDesc = Collections.reverseOrder(comparareByKey);

  public static final Comparator<ProfileInfo> comparareByDuration = new Comparator<ProfileInfo>() {
    @Override
    public int compare(ProfileInfo t1, ProfileInfo t2) {
      // Long.compare avoids the overflow that subtracting two longs could cause.
      return Long.compare(t1.getDuration(), t2.getDuration());
    }
  };
  public static final Comparator<ProfileInfo> comparareByDurationDesc = Collections.reverseOrder(comparareByDuration);

  public static final Comparator<ProfileInfo> comparareByCount = new Comparator<ProfileInfo>() {
    @Override
    public int compare(ProfileInfo t1, ProfileInfo t2) {
      return Long.compare(t1.getCount(), t2.getCount());
    }
  };
  public static final Comparator<ProfileInfo> comparareByCountDesc = Collections.reverseOrder(comparareByCount);
}
