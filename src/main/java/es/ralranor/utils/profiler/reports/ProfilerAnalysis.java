/*
 * Flattens the profile tree into one entry per key, merging nodes that share a key wherever they
 * occur, and returns the entries ranked by the chosen field with the largest first; the default
 * ranks by duration.
 */
package es.ralranor.utils.profiler.reports;

import es.ralranor.utils.Profiler;
import es.ralranor.utils.profiler.ProfileInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfilerAnalysis {
  public Collection<ProfileInfoData> getTop(Profiler profiler) {
    return getTop(profiler, ProfileInfoData.byDuration);
  }

  public Collection<ProfileInfoData> getTop(Profiler profiler, ProfileInfoData.Field topByField) {
    final Map<String, ProfileInfoData> profilingDataGroupedByKey = new HashMap<>();
    ProfileInfoVisitor.visit(profiler, new ProfileInfoVisitor.IProfileInfoVisitor() {
      @Override
      public void onProfileInfo(ProfileInfo profileInfo, int deep) {
        // The same key under different parents, such as one method called from two places, ends up
        // in a single entry.
        ProfileInfoData profileInfoData = profilingDataGroupedByKey.get(profileInfo.getKey());
        if (profileInfoData == null) {
          profileInfoData = new ProfileInfoData(profileInfo);
          profilingDataGroupedByKey.put(profileInfo.getKey(), profileInfoData);
        } else {
          profileInfoData.add(profileInfo);
        }

        // Only finished nodes have their children's time removed, so a running node keeps its
        // total; a finished 80 ms node with a 30 ms child contributes 50 ms.
        if (!profileInfo.isRunning()) {
          profileInfoData.subtractChildrenDuration(profileInfo);
        }
      }
    });

    List<ProfileInfoData> orderedProfilingData = new ArrayList<>(profilingDataGroupedByKey.values());
    Collections.sort(orderedProfilingData, ProfileInfoData.compareByReverse(topByField));

    return orderedProfilingData;
  }
}
