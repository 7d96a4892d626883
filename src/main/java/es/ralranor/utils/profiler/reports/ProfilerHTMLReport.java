/*
 * Renders the profile tree as indented preformatted HTML, one line per node in depth-first order,
 * with siblings sorted by longest duration unless another comparator is given. Each line shows the
 * node's share of its parent's time, its milliseconds, its call count and its key.
 */
package es.ralranor.utils.profiler.reports;

import es.ralranor.utils.Profiler;
import es.ralranor.utils.profiler.ProfileInfo;

import java.text.DecimalFormat;
import java.util.Comparator;

public class ProfilerHTMLReport {
  // sample: '1.00% 43ms, 10 times'
  private DecimalFormat durationFormat = new DecimalFormat("#,##0");
  private DecimalFormat countFormat = durationFormat;
  private DecimalFormat percentFormat = new DecimalFormat("#,##0.00%");

  public String asHTML(Profiler profiler) {
    return asHTML(profiler, ProfileInfo.comparareByDurationDesc);
  }

  public String asHTML(Profiler profiler, Comparator<ProfileInfo> profileInfoComparator) {
    final StringBuilder sb = new StringBuilder();
    sb.append("<pre>");
    ProfileInfoVisitor.visit(profiler, new ProfileInfoVisitor.IProfileInfoVisitor() {
      @Override
      public void onProfileInfo(ProfileInfo profileInfo, int deep) {
        // Builds deep-1 NUL characters and replaces each with three spaces, so depth 3 gives six
        // spaces of indent.
        String prefix = deep == 1 ? "" : new String(new char[deep - 1]).replace("\0", "   ");
        appendProcessInfo(sb, profileInfo, prefix);
        sb.append("</br>");
      }
    }, profileInfoComparator);
    sb.append("</pre>");
    return sb.toString();
  }

  private void appendProcessInfo(final StringBuilder sb, final ProfileInfo process, String prefix) {
    sb.append(prefix);
    sb.append("[");
    // The share is withheld while the node or its parent is still running, since their totals are
    // incomplete.
    if (process.isRunning() || process.getParent().isRunning()) {
      sb.append("--.--% ");
    } else {
      sb.append(percentFormat.format(percentageByDuration(process))).append(" ");
    }
    sb.append(durationFormat.format(process.getDuration())).append("ms");
    sb.append(", ").append(countFormat.format(process.getCount())).append(" times");
    sb.append("] ");
    sb.append(process.getKey()).append(" ");
  }

  private double percentageByDuration(ProfileInfo profileInfo) {
    ProfileInfoData profileInfoData = new ProfileInfoData(profileInfo);
    // Example: 25 ms under a parent of 100 ms gives 0.25, printed as 25.00%; a zero parent
    // duration makes the double division yield NaN or infinity.
    return (double) profileInfoData.getDuration() / profileInfoData.getParentDuration();
  }
}
