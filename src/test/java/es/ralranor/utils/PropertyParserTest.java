/*
 * Tests PropertyParser, which turns property text into lists, integers, booleans, enum constants
 * and dates. It returns null instead of throwing when the text is empty, null or malformed. It
 * also checks that dates parse correctly when many threads call it at once.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class PropertyParserTest {

	@Test
	void parsesListsAndIntegers() {
		assertEquals(List.of("a", "b", "c"), PropertyParser.getValueAsListOfString("a, b ,c"));
		// An empty value gives null, not an empty list.
		assertNull(PropertyParser.getValueAsListOfString(""));
		assertEquals(12, PropertyParser.getValueAsInteger(" 12 "));
		assertNull(PropertyParser.getValueAsInteger("twelve"));
		assertNull(PropertyParser.getValueAsInteger(null));
	}

	@Test
	void parsesBooleans() {
		// Booleans accept 1 and 0, or true and false in any case, after trimming; anything else is
		// null.
		assertEquals(Boolean.TRUE, PropertyParser.getValueAsBoolean("1"));
		assertEquals(Boolean.TRUE, PropertyParser.getValueAsBoolean(" TRUE "));
		assertEquals(Boolean.FALSE, PropertyParser.getValueAsBoolean("0"));
		assertEquals(Boolean.FALSE, PropertyParser.getValueAsBoolean("False"));
		assertNull(PropertyParser.getValueAsBoolean("yes"));
		assertNull(PropertyParser.getValueAsBoolean(null));
	}

	@Test
	void parsesEnumsAndDates() {
		assertEquals(TimeUnit.SECONDS, PropertyParser.getValueAsEnum(" SECONDS ", TimeUnit.class));
		assertNull(PropertyParser.getValueAsEnum("weeks", TimeUnit.class));
		assertNull(PropertyParser.getValueAsEnum(null, TimeUnit.class));
		// GregorianCalendar months count from zero, so 11 is the twelfth month, matching the
		// day/month/year hours:minutes:seconds text.
		assertEquals(new GregorianCalendar(2020, 11, 25, 10, 30, 15).getTime(), PropertyParser.getValueAsDate("25/12/2020 10:30:15"));
		assertEquals(new GregorianCalendar(2020, 11, 25, 12, 0, 0).getTime(), PropertyParser.getValueAsDate("25/12/2020 12:00:00"));
		// Text in any other date layout yields null.
		assertNull(PropertyParser.getValueAsDate("2020-12-25"));
		assertNull(PropertyParser.getValueAsDate(""));
	}

	@Test
	void parsesDatesFromSeveralThreads() throws InterruptedException {
		// An atomic counter lets the worker threads record mismatches that the test thread reads
		// after join.
		AtomicInteger wrong = new AtomicInteger();
		List<Thread> threads = new ArrayList<>();
		for (int day = 1; day <= 4; day++) {
			int threadDay = day;
			threads.add(new Thread(() -> {
				for (int minute = 0; minute < 1000; minute++) {
					Date expected = new GregorianCalendar(2019, 4, threadDay, 10, minute % 60).getTime();
					// Each of four threads parses a thousand values for its own day. Minutes wrap
					// at 60 and small ones are written with one digit. Any result that differs
					// from the calendar value counts as wrong, which exposes interference between
					// concurrent calls.
					if (!expected.equals(PropertyParser.getValueAsDate("0" + threadDay + "/05/2019 10:" + (minute % 60) + ":00")))
						wrong.incrementAndGet();
				}
			}));
		}
		for (Thread thread : threads)
			thread.start();
		for (Thread thread : threads)
			thread.join();
		assertEquals(0, wrong.get());
	}
}
