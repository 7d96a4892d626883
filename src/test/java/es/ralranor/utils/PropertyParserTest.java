package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class PropertyParserTest {

	@Test
	void parsesListsAndIntegers() {
		assertEquals(List.of("a", "b", "c"), PropertyParser.getValueAsListOfString("a, b ,c"));
		assertNull(PropertyParser.getValueAsListOfString(""));
		assertEquals(12, PropertyParser.getValueAsInteger(" 12 "));
		assertNull(PropertyParser.getValueAsInteger("twelve"));
		assertNull(PropertyParser.getValueAsInteger(null));
	}

	@Test
	void parsesBooleans() {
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
		assertEquals(new GregorianCalendar(2020, 11, 25, 10, 30, 15).getTime(), PropertyParser.getValueAsDate("25/12/2020 10:30:15"));
		assertNull(PropertyParser.getValueAsDate("2020-12-25"));
		assertNull(PropertyParser.getValueAsDate(""));
	}
}
