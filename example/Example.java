/*
 * Runs a short demonstration of the library: it parses property text into a list and an integer,
 * and finds the shortest and longest word lengths. It stores and reads one entry in a disk-backed
 * table inside a new temporary directory, then deletes it. Last, it profiles two nested timed
 * sections and prints them as an HTML report.
 */
import es.ralranor.utils.DiskHashtable;
import es.ralranor.utils.Files;
import es.ralranor.utils.Lists;
import es.ralranor.utils.Pair;
import es.ralranor.utils.PropertyParser;
import es.ralranor.utils.profiler.MultithreadProfilerImpl;
import es.ralranor.utils.profiler.reports.ProfilerHTMLReport;

public class Example {
    public static void main(String[] args) throws Exception {
        System.out.println("list: " + PropertyParser.getValueAsListOfString("a, b ,c"));
        System.out.println("integer: " + PropertyParser.getValueAsInteger(" 42 "));

        // Each word is mapped to its length (4, 3, 6), so the printed range is 3..6.
        Pair<Integer> range = Lists.rangeInt(Lists.of("pear", "fig", "banana"), String::length);
        System.out.println("range: " + range.getA() + ".." + range.getB());

        DiskHashtable table = new DiskHashtable(Files.createTempDirectory("example"));
        table.put("greeting", "hello");
        System.out.println("disk: " + table.get("greeting") + ", size " + table.size());
        table.deleteTable();

        MultithreadProfilerImpl profiler = new MultithreadProfilerImpl();
        // Profiling has to be enabled before the start and end calls, or nothing is recorded.
        profiler.enableProfiling();
        profiler.start("load");
        // parse starts while load is still open, so it is recorded as a child of load.
        profiler.start("parse");
        Thread.sleep(20);
        profiler.end("parse");
        Thread.sleep(20);
        profiler.end("load");
        System.out.println("profile: " + new ProfilerHTMLReport().asHTML(profiler));
    }
}
