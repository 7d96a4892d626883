/*
 * Depth-first walk of a profile tree that calls the callback on each node before its children,
 * passing depth 1 for root-level nodes and one more per level. At every level siblings are copied
 * into a list and sorted, by key unless a comparator is given, so the order is repeatable even
 * though the children map is unordered.
 */
package es.ralranor.utils.profiler.reports;

import es.ralranor.utils.Assert;
import es.ralranor.utils.Profiler;
import es.ralranor.utils.profiler.ProfileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ProfileInfoVisitor {

  interface IProfileInfoVisitor {
    void onProfileInfo(ProfileInfo profileInfo, int deep);
  }

  public static void visit(Profiler profiler, IProfileInfoVisitor visitor) {
    visit(profiler.rootLevelMethodsProfileInfo(), visitor);
  }

  public static void visit(Profiler profiler, IProfileInfoVisitor visitor, Comparator<ProfileInfo> comparator) {
    visit(profiler.rootLevelMethodsProfileInfo(), visitor, comparator);
  }

  static void visit(Collection<ProfileInfo> profileInfos, IProfileInfoVisitor visitor) {
    visit(profileInfos, visitor, ProfileInfo.comparareByKey);
  }

  private static void visit(Collection<ProfileInfo> profileInfos, IProfileInfoVisitor visitor, Comparator<ProfileInfo> comparator) {
    Assert.argumentNotNull(profileInfos, "profileInfos");
    Assert.argumentNotNull(visitor, "visitor");

    internalVisit(profileInfos, visitor, comparator, 1);
  }

  private static void internalVisit(Collection<ProfileInfo> profileInfos, IProfileInfoVisitor visitor,
      Comparator<ProfileInfo> comparator, int deep) {
    // Sorting a copy leaves the live concurrent map untouched; children added after the copy may
    // not be visited at this level.
    List<ProfileInfo> sortedProfileInfos = new ArrayList<>(profileInfos);
    Collections.sort(sortedProfileInfos, comparator);

    for (ProfileInfo profileInfo : sortedProfileInfos) {
      Assert.argumentNotNull(profileInfo, "All ProfileInfo in Collection<ProfileInfo> should be not null");
      visitor.onProfileInfo(profileInfo, deep);
      // Recursion depth follows tree depth, and each child level is sorted with the same
      // comparator.
      internalVisit(profileInfo.getChildren().values(), visitor, comparator, deep + 1);
    }
  }
}
