/*
 * Detached snapshot of one profile node's totals plus the totals of its parent, which serve as the
 * denominator for percentages. A node directly under the root takes the sum over all root-level
 * nodes instead, because the root itself is never started and records no time. Snapshots with the
 * same key can be merged with add, and subtractChildrenDuration turns total time into self time.
 * Field and the comparators select duration or count for ranking.
 */
package es.ralranor.utils.profiler.reports;

import es.ralranor.utils.Assert;
import es.ralranor.utils.profiler.ProfileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class ProfileInfoData {
  private String key;

  private long duration;
  private long count;
  private boolean isRunning;
  private long parentDuration;
  private long parentCount;

  /**
   * Example: a top-level node of 30 ms with siblings of 50 and 20 ms gets parentDuration 100.
   */
  ProfileInfoData(ProfileInfo profileInfo) {
    key = profileInfo.getKey();
    duration = profileInfo.getDuration();
    count = profileInfo.getCount();
    isRunning = profileInfo.isRunning();

    ProfileInfo parent = profileInfo.getParent();
    // The node must have a parent; it counts as top-level when that parent has no parent of its
    // own.
    if (parentIsRootNode(parent)) {
      for (ProfileInfo child : parent.getChildren().values()) {
        parentDuration += child.getDuration();
        parentCount += child.getCount();
      }
    } else {
      parentDuration = parent.getDuration();
      parentCount = parent.getCount();
    }
  }

  private boolean parentIsRootNode(ProfileInfo parent) {
    return parent.getParent() == null;
  }

  public String getKey() {
    return key;
  }

  public long getDuration() {
    return duration;
  }

  public long getCount() {
    return count;
  }

  public boolean isRunning() {
    return isRunning;
  }

  public long getParentDuration() {
    return parentDuration;
  }

  public long getParentCount() {
    return parentCount;
  }

  /**
   * Merges another node with the same key found elsewhere in the tree. Its parent totals are taken
   * as the constructor takes them, so a top-level node adds the sum over the top-level nodes.
   */
  public void add(ProfileInfo profileInfo) {
    assertSameProfileInfo(profileInfo);

    // Example: merging a second "x" node of 10 ms into a snapshot of 25 ms gives 35 ms, and parent
    // totals add the same way.
    duration += profileInfo.getDuration();
    count += profileInfo.getCount();
    // The merged entry counts as running if any merged node is.
    isRunning |= profileInfo.isRunning();
    ProfileInfoData other = new ProfileInfoData(profileInfo);
    parentDuration += other.getParentDuration();
    parentCount += other.getParentCount();
  }

  /**
   * Example: 100 ms of total time with children of 30 and 20 ms leaves 50 ms of self time.
   */
  public void subtractChildrenDuration(ProfileInfo profileInfo) {
    assertSameProfileInfo(profileInfo);

    long sumOfChildrenDuration = 0;
    for (ProfileInfo child : profileInfo.getChildren().values()) {
      sumOfChildrenDuration += child.getDuration();
    }
    duration -= sumOfChildrenDuration;
  }

  private void assertSameProfileInfo(ProfileInfo profileInfo) {
    Assert.isTrue(key.equals(profileInfo.getKey()),
        "Different profile info keys cannot be added: " + key + "!=" + profileInfo.getKey());
  }

  @Override
  public String toString() {
    return "ProfileInfoData{" + "key='" + key + '\''
        + ", duration=" + duration
        + ", count=" + count
        + ", isRunning=" + isRunning
        + ", parentDuration=" + parentDuration
        + ", parentCount=" + parentCount
        + '}';
  }

  /**
   * Snapshots each node on its own, without merging equal keys.
   */
  public static Collection<ProfileInfoData> collection(Collection<ProfileInfo> profileInfos) {
    ArrayList<ProfileInfoData> profileInfoDatas = new ArrayList<>(profileInfos.size());
    for (ProfileInfo profileInfo : profileInfos) {
      profileInfoDatas.add(new ProfileInfoData(profileInfo));
    }
    return profileInfoDatas;
  }

  public interface Field {
    Long getValue(ProfileInfoData profileInfo);

    Long getTotalValue(ProfileInfoData profileInfo);
  }

  /**
   * Ranks by milliseconds, using the parent's duration as the total.
   */
  public static Field byDuration = new Field() {
    @Override
    public Long getValue(ProfileInfoData profileInfo) {
      return profileInfo.getDuration();
    }

    @Override
    public Long getTotalValue(ProfileInfoData profileInfo) {
      return profileInfo.getParentDuration();
    }
  };

  public static Field byCount = new Field() {
    @Override
    public Long getValue(ProfileInfoData profileInfo) {
      return profileInfo.getCount();
    }

    @Override
    public Long getTotalValue(ProfileInfoData profileInfo) {
      return profileInfo.getParentCount();
    }
  };

  /**
   * Compares the boxed Longs by value; compareByReverse wraps this so the largest value sorts
   * first.
   */
  private static Comparator<ProfileInfoData> compareBy(final Field byField) {
    return new Comparator<ProfileInfoData>() {
      @Override
      public int compare(ProfileInfoData t1, ProfileInfoData t2) {
        return byField.getValue(t1).compareTo(byField.getValue(t2));
      }
    };
  }

  static Comparator<ProfileInfoData> compareByReverse(final Field byField) {
    return Collections.reverseOrder(compareBy(byField));
  }
}
