/*
 * Tests the Files helpers. It covers writing a stream to a file and reading it back as text, and
 * creating a temporary directory and checking it as a working directory. It also covers splitting
 * and normalising paths that mix slash and backslash, and joining paths with one slash. Last, it
 * checks byte-count formatting, HTTP URLs, and whether a file or file URL exists.
 */
package es.ralranor.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FilesTest {

	@Test
	void writesAndReadsUtf8Text(@TempDir File dir) throws IOException {
		File file = new File(dir, "text.txt");
		byte[] bytes = "a\u00f1o \u20ac".getBytes(StandardCharsets.UTF_8);
		// writeTo returns the number of bytes written, which is more than the character count
		// because the two non-ASCII characters take several bytes each in UTF-8.
		assertEquals(bytes.length, Files.writeTo(new ByteArrayInputStream(bytes), file));
		assertEquals("a\u00f1o \u20ac", Files.readIntoString(file.getPath()));
	}

	@Test
	void createsTempDirectoryThatIsAWorkingDirectory() throws IOException {
		File dir = Files.createTempDirectory("files-test");
		assertTrue(dir.isDirectory());
		assertTrue(Files.isASuitableWorkingDirectory(dir.getPath()));
		assertTrue(dir.delete());
		// Once deleted, the directory no longer qualifies as a working directory.
		assertFalse(Files.isASuitableWorkingDirectory(dir.getPath()));
	}

	@Test
	void splitsPathsWithEitherSeparator() {
		assertEquals("/a/b/", Files.getFolderFromPath("/a/b/c.txt"));
		// Either separator can end the folder, and the folder keeps its trailing separator; a bare
		// file name has an empty folder.
		assertEquals("C:\\a/b\\", Files.getFolderFromPath("C:\\a/b\\c.txt"));
		assertEquals("", Files.getFolderFromPath("c.txt"));
		assertEquals("c.tar.gz", Files.getFileNameFromPath("a/b\\c.tar.gz"));
		// Only the last dot starts the extension, so c.tar.gz loses just gz.
		assertEquals("c.tar", Files.getFileWithoutExtensionFromPath("C:\\a\\c.tar.gz"));
		assertEquals("c", Files.getFileWithoutExtensionFromPath("/a/c"));
		assertEquals("gz", Files.getExtensionFromPath("/a.d/c.gz"));
		// A dot in a folder name does not count as an extension.
		assertEquals("", Files.getExtensionFromPath("a.d\\c"));
		assertNull(Files.getExtensionFromPath(null));
		// Backslashes become slashes and the path gains one trailing slash, but an empty path
		// stays empty.
		assertEquals("a/b/", Files.normalizePath("a\\b"));
		assertEquals("a/", Files.normalizePath("a/"));
		assertEquals("", Files.normalizePath(""));
	}

	@Test
	void concatenatesWithOneSlash() {
		// Exactly one slash joins the parts whatever slashes they already carry; an empty first
		// part adds no slash and a null second part leaves the first alone.
		assertEquals("a/b", Files.concatenate("a/", "/b"));
		assertEquals("a/b", Files.concatenate("a/", "b"));
		assertEquals("a/b", Files.concatenate("a", "/b"));
		assertEquals("a/b", Files.concatenate("a", "b"));
		assertEquals("b", Files.concatenate("", "b"));
		assertEquals("a", Files.concatenate("a", null));
	}

	@Test
	void humanReadableByteCountInSiAndBinaryUnits() {
		assertEquals("999 B", Files.humanReadableByteCount(999));
		// With no unit choice, SI units are used: 1500000 / 1000 / 1000 = 1.5 MB. String.format
		// builds the expected text so the decimal mark follows the default locale.
		assertEquals(String.format("%.1f MB", 1.5), Files.humanReadableByteCount(1500000));
		assertEquals(String.format("%.1f kB", 1.0), Files.humanReadableByteCount(1000, true));
		assertEquals("1000 B", Files.humanReadableByteCount(1000, false));
		// In binary units 1000 is below 1024 and stays in bytes, while 1536 / 1024 = 1.5 KiB.
		assertEquals(String.format("%.1f KiB", 1.5), Files.humanReadableByteCount(1536, false));
	}

	@Test
	void checksUrlsAndFiles(@TempDir File dir) throws IOException {
		assertTrue(Files.isValidHttpURL("https://example.org/x"));
		assertFalse(Files.isValidHttpURL("ftp://example.org/x"));
		assertFalse(Files.isValidHttpURL("not a url"));
		File file = new File(dir, "present");
		assertTrue(file.createNewFile());
		assertTrue(Files.fileOrUrlExists(file.getPath()));
		assertFalse(Files.fileOrUrlExists(new File(dir, "absent").getPath()));
		// fileOrUrlExists also accepts a file URI and reports whether the file it names exists.
		assertTrue(Files.fileOrUrlExists(file.toURI().toString()));
		assertFalse(Files.fileOrUrlExists(new File(dir, "absent").toURI().toString()));
	}
}
