/*
 * Serializes the given nodes and their descendants into nested JSON array text with each node's
 * key, depth, duration and count, adding a children array only when the node has children. Nodes
 * appear in the maps' iteration order, not sorted.
 */
package es.ralranor.utils.profiler.reports;

import es.ralranor.utils.profiler.ProfileInfo;

import java.util.Collection;

public class ProfilerJSONReport {
  // [ {"key" : "key"
  // , "deep" : deep
  // , "duration" : duration
  // , "cnt" : cnt
  // , "children" : [ {<process info>}, ...] }, ...
  // ]

  public String asJSON(Collection<ProfileInfo> rootLevelMethodsProfileInfo) {
    StringBuffer sb = new StringBuffer();
    addJSONChildProcesses(sb, rootLevelMethodsProfileInfo, 1);
    return sb.toString();
  }

  private void addJSONChildProcesses(final StringBuffer sb, Collection<ProfileInfo> childProcesses, int deep) {
    sb.append("[ "); // start current childProcesses
    // isFirst puts a comma before every element except the first; an empty collection yields "[
    // ]".
    boolean isFirst = true;

    for (ProfileInfo profileInfo : childProcesses) {
      if (!isFirst) {
        sb.append(", ");
      }
      addJSONProfileInfo(sb, profileInfo, deep);
      isFirst = false;
    }
    sb.append(" ]"); // end current childProcesses
  }

  private void addJSONProfileInfo(final StringBuffer sb, ProfileInfo profileInfo, int deep) {
    sb.append("{ "); // current-process-to-json
    sb.append("\"key\" : \"").append(profileInfo.getKey()).append('"');
    sb.append(", \"deep\" : ").append(deep);
    sb.append(", \"duration\" : ").append(profileInfo.getDuration());
    sb.append(", \"cnt\" : ").append(profileInfo.getCount());

    if (profileInfo.getChildren().size() > 0) {
      sb.append(", \"children\" : ");
      // The pre-increment passes depth plus one to the children; deep is not read again
      // afterwards, so the change stays local.
      addJSONChildProcesses(sb, profileInfo.getChildren().values(), ++deep);
    }

    sb.append(" }"); // current-process-to-json
  }
}
