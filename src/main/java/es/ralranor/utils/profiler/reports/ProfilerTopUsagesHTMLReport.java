/*
 * Renders the flattened per-key ranking from ProfilerAnalysis as preformatted HTML, one line per
 * key, showing its share of the summed durations and of the summed counts. Shares here are against
 * the grand total across all keys, not against a parent as in the tree report.
 */
package es.ralranor.utils.profiler.reports;

import es.ralranor.utils.Profiler;

import java.text.DecimalFormat;
import java.util.Collection;

public class ProfilerTopUsagesHTMLReport {
  // sample: '1.00% 43ms, 10 times'
  private DecimalFormat durationFormat = new DecimalFormat("#,##0");
  private DecimalFormat countFormat = durationFormat;
  private DecimalFormat percentFormat = new DecimalFormat("#,##0.00%");

  public String asHTML(Profiler profiler, final ProfileInfoData.Field byField) {
    final StringBuilder sb = new StringBuilder();
    Collection<ProfileInfoData> topDurations = new ProfilerAnalysis().getTop(profiler, byField);
    // Example: entries of 60 and 40 ms sum to 100, so they print as 60.00% and 40.00%.
    long sumOfDurations = 0;
    long sumOfCounts = 0;
    for (ProfileInfoData profileInfoData : topDurations) {
      sumOfDurations += profileInfoData.getDuration();
      sumOfCounts += profileInfoData.getCount();
    }

    sb.append("<pre>");
    for (ProfileInfoData profileInfoData : topDurations) {
      appendProcessInfo(sb, profileInfoData, sumOfDurations, sumOfCounts);
      sb.append("</br>");
    }
    sb.append("</pre>");
    return sb.toString();
  }

  private void appendProcessInfo(final StringBuilder sb, ProfileInfoData profileInfo, long sumOfDurations, long sumOfCounts) {
    sb.append("[");
    // A running entry prints placeholders, and a zero sum omits the percentage rather than
    // dividing by zero.
    if (profileInfo.isRunning()) {
      sb.append("--.--% ");
    } else if (sumOfDurations > 0) {
      sb.append(percentFormat.format((double)profileInfo.getDuration() / sumOfDurations)).append(" ");
    }

    sb.append(durationFormat.format(profileInfo.getDuration())).append("ms");

    sb.append(", ");
    if (profileInfo.isRunning()) {
      sb.append("--.--% ");
    } else if (sumOfCounts > 0) {
      sb.append(percentFormat.format((double)profileInfo.getCount() / sumOfCounts)).append(" ");
    }

    sb.append(countFormat.format(profileInfo.getCount())).append(" times");
    sb.append("] ");

    sb.append(profileInfo.getKey()).append(" ");
  }
}
