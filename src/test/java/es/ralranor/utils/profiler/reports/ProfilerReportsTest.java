/*
 * Tests the profiler reports on trees built with real sleeps: the HTML tree report and the JSON
 * report. It tests the ProfilerAnalysis ranking, which merges nodes with the same key from
 * anywhere in the tree, and the HTML report of that ranking. It also tests the key helpers in
 * ProfilerUtils. Expected texts are built from the recorded durations and counts, because timings
 * differ on every run.
 */
package es.ralranor.utils.profiler.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.ralranor.utils.profiler.MultithreadProfilerImpl;
import es.ralranor.utils.profiler.ProfileInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ProfilerReportsTest {

  /**
   * Two decimals with grouping, the same percent layout the reports are expected to print.
   */
  private static final DecimalFormat PERCENT = new DecimalFormat("#,##0.00%");

  /**
   * JUnit creates a new test instance for each test method by default, so every test starts with a
   * fresh profiler.
   */
  private final MultithreadProfilerImpl profiler = new MultithreadProfilerImpl();

  /** Runs key, sleeping a little, with the given keys called inside it. */
  private void call(String key, String... inner) throws InterruptedException {
    // Each inner key starts while key is still open, so it is nested under key; the sleep gives
    // every node a duration above zero.
    profiler.start(key);
    Thread.sleep(3);
    for (String innerKey : inner) {
      call(innerKey);
    }
    profiler.end(key);
  }

  private ProfileInfo top(String key) {
    return profiler.rootLevelMethodsProfileInfo().stream().filter(p -> p.getKey().equals(key)).findFirst().get();
  }

  private static String row(String prefix, String percent, ProfileInfo p) {
    // One report line shows the percent, the duration in ms, the count and the key, followed by a
    // line-break tag.
    return prefix + "[" + percent + " " + p.getDuration() + "ms, " + p.getCount() + " times] " + p.getKey() + " </br>";
  }

  @Test
  void htmlIndentsEachLevelWithItsShareOfTheParent() throws InterruptedException {
    profiler.enableProfiling();
    profiler.start("a");
    call("b", "c");
    profiler.end("a");
    // r is left running with its child s finished, to see how an unfinished node is shown.
    profiler.start("r");
    call("s");
    ProfileInfo a = top("a");
    ProfileInfo b = a.getChildren().get("b");
    ProfileInfo c = b.getChildren().get("c");
    ProfileInfo r = top("r");

    // Roots show 100% and each child shows its duration divided by its parent's, with three more
    // spaces per level. Nodes under the running r show dashes instead of a percent.
    assertEquals("<pre>" + row("", PERCENT.format(1.0), a)
        + row("   ", PERCENT.format((double) b.getDuration() / a.getDuration()), b)
        + row("      ", PERCENT.format((double) c.getDuration() / b.getDuration()), c)
        + row("", "--.--%", r) + row("   ", "--.--%", r.getChildren().get("s")) + "</pre>",
        new ProfilerHTMLReport().asHTML(profiler));
  }

  @Test
  void jsonNestsChildren() throws InterruptedException {
    profiler.enableProfiling();
    call("a", "b");
    ProfileInfo a = top("a");
    // deep is the nesting level starting at 1, and a node without children has no children field.
    assertEquals("[ { \"key\" : \"a\", \"deep\" : 1, \"duration\" : " + a.getDuration() + ", \"cnt\" : 1, \"children\" : "
        + "[ { \"key\" : \"b\", \"deep\" : 2, \"duration\" : " + a.getChildren().get("b").getDuration() + ", \"cnt\" : 1 } ] } ]",
        new ProfilerJSONReport().asJSON(profiler.rootLevelMethodsProfileInfo()));
  }

  @Test
  void topMergesKeysWithSelfTimeAndRanks() throws InterruptedException {
    profiler.enableProfiling();
    // a calls x twice, then x runs at root level, so x sits in two places with three calls in all;
    // r is then left running with its finished child s.
    call("a", "x", "x");
    call("x");
    ProfileInfo a = top("a");
    ProfileInfo xInA = a.getChildren().get("x");
    ProfileInfo x = top("x");
    profiler.start("r");
    call("s");

    Map<String, ProfileInfoData> byKey = new HashMap<>();
    List<Long> counts = new ArrayList<>();
    for (ProfileInfoData data : new ProfilerAnalysis().getTop(profiler, ProfileInfoData.byCount)) {
      byKey.put(data.getKey(), data);
      counts.add(data.getCount());
    }
    // Ranked by count: x with 3, then a and s with 1 each, and the running r last with 0, since an
    // unfinished call is not counted.
    assertEquals(List.of(3L, 1L, 1L, 0L), counts);
    // Merged durations are self time: a loses the time of the x calls inside it, while x sums its
    // nested and root-level durations.
    assertEquals(a.getDuration() - xInA.getDuration(), byKey.get("a").getDuration());
    assertEquals(xInA.getDuration() + x.getDuration(), byKey.get("x").getDuration());
    // The running r has no duration yet and is flagged as running.
    assertEquals(0, byKey.get("r").getDuration());
    assertTrue(byKey.get("r").isRunning());
    profiler.end("r");

    List<Long> durations = new ArrayList<>();
    // Without a comparator, getTop ranks by duration, largest first.
    for (ProfileInfoData data : new ProfilerAnalysis().getTop(profiler)) {
      durations.add(data.getDuration());
    }
    List<Long> sorted = new ArrayList<>(durations);
    sorted.sort(Collections.reverseOrder());
    assertEquals(sorted, durations);
  }

  @Test
  void mergedParentTotalsDoNotDependOnKeyOrder() throws InterruptedException {
    for (String caller : new String[] {"a", "z"}) {
      // Clearing resets the shared profiler between the rounds; enabling is needed for the first
      // round.
      profiler.clear();
      profiler.enableProfiling();
      // x runs once inside the caller and once at root level. Its parent duration must be the
      // caller's duration counted twice plus the root x's own, and its parent count must follow
      // the same rule.
      call(caller, "x");
      call("x");
      ProfileInfo callerInfo = top(caller);
      ProfileInfo x = top("x");
      ProfileInfoData merged = null;
      for (ProfileInfoData data : new ProfilerAnalysis().getTop(profiler)) {
        if (data.getKey().equals("x")) {
          merged = data;
        }
      }
      assertEquals(callerInfo.getDuration() + callerInfo.getDuration() + x.getDuration(), merged.getParentDuration(), caller);
      assertEquals(callerInfo.getCount() + callerInfo.getCount() + x.getCount(), merged.getParentCount(), caller);
    }
  }

  @Test
  void topUsagesReportShowsSharesOfTheSums() throws InterruptedException {
    profiler.enableProfiling();
    call("a", "x");
    call("x");
    StringBuilder expected = new StringBuilder("<pre>");
    List<ProfileInfoData> top = new ArrayList<>(new ProfilerAnalysis().getTop(profiler, ProfileInfoData.byCount));
    // The ranking holds x and a. Durations are shown as shares of their sum, and counts as shares
    // of 3, which is x's two calls plus a's one.
    long sumOfDurations = top.get(0).getDuration() + top.get(1).getDuration();
    for (ProfileInfoData data : top) {
      expected.append("[").append(PERCENT.format((double) data.getDuration() / sumOfDurations)).append(" ")
          .append(data.getDuration()).append("ms, ").append(PERCENT.format(data.getCount() / 3.0)).append(" ")
          .append(data.getCount()).append(" times] ").append(data.getKey()).append(" </br>");
    }
    // x leads by count, 2 calls against 1.
    assertEquals("x", top.get(0).getKey());
    assertEquals(expected + "</pre>", new ProfilerTopUsagesHTMLReport().asHTML(profiler, ProfileInfoData.byCount));
  }

  @Test
  void utilsBuildKeysAndFindProfiledKeysAtAnyDepth() throws InterruptedException {
    // A key is the full class name, a hash sign and the method name.
    assertEquals("java.lang.String#length", ProfilerUtils.buildKey(String.class, "length"));
    profiler.enableProfiling();
    call("a", "deep");
    // The search reaches below the root level and finds deep nested under a.
    assertTrue(ProfilerUtils.keyHasBeenProfiled(profiler, "deep"));
    assertFalse(ProfilerUtils.keyHasBeenProfiled(profiler, "never"));
  }
}
