/*
 * Static helpers for creating temporary directories, checking that files or URLs exist, copying
 * streams into files, splitting path strings, normalising and joining paths, and formatting byte
 * counts. The path splitters all rely on getFileNameBegin, which accepts either '/' or '\\' as
 * separator, so Windows and Unix style paths are split the same way.
 */
package es.ralranor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Files {

	public static File createTempDirectory() throws IOException {
		return createTempDirectory("temp");
	}
	
	public static File createTempDirectory(String dirPrefix) throws IOException {
		File temp = new File(getTempDirectoryName(dirPrefix));
		// mkdir returns false when the path already exists or its parent is missing, which is
		// reported as an IOException.
		if (!temp.mkdir()) {
			throw new IOException("Could not create temp directory: " + temp.getAbsolutePath());
		}
		return temp;
	}
	
	public static String getTempDirectoryName(String prefix) {
		try {
			// createTempFile reserves a name in the system temporary directory, and the nanoTime
			// suffix varies it further; deleting the file frees that name so the caller can reuse
			// it for a directory.
			File temp = File.createTempFile(prefix, Long.toString(System.nanoTime()));
			if (!temp.delete()) {
				throw new IOException("Could not delete temp file: " + temp.getAbsolutePath());
			}
			return temp.getAbsolutePath();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static boolean isASuitableWorkingDirectory(String path) {
		File directory = new File(path);
		if (!directory.exists() || !directory.canRead() || !directory.canWrite()) {
			return false;
		}
		
		return true;
	}
	
	public static boolean fileOrUrlExists(String imageFilePath) {
		try {
			// A plain path such as "images/a.png" has no protocol and throws
			// MalformedURLException, which sends it to the local file check below; a real URL
			// counts as existing only if its stream can be opened.
			URL attachmentsURL = new URL(imageFilePath);
			try(InputStream stream = attachmentsURL.openStream()) {
				return true;
			} catch(Exception e) {
				return false;
			}
		} catch(MalformedURLException e) {
			// if malformed then it must be a local file
			return new File(imageFilePath).exists();
		}
	}
	
	public static boolean isValidHttpURL(String url) {
		try {
		    URL u = new URL(url);
		    if(u.getProtocol().equals("http") || u.getProtocol().equals("https")) {
		    	return true;
		    }
		    
		    return false;
		} catch (MalformedURLException e) {
			return false;
		}
	}
	
	/**
	 * Copies all the content stream to the output file. Finish with closing the output stream.
	 */
	public static final int writeTo(InputStream input, File output) throws IOException {
		// The output stream is closed in the finally block even when the copy fails; the input
		// stream is left for the caller to close.
		FileOutputStream out = new FileOutputStream(output);
		try {
			return Streams.copy(input, out);
		} finally {
			out.close();
		}
	}

	public static final String readIntoString(String fileName) throws IOException {
		return readIntoString(new File(fileName));
	}

	public static String readIntoString(File file) throws IOException {
		FileInputStream fileInputStream = new FileInputStream(file);
		return Streams.readAndCloseInputStream(fileInputStream);
	}

	public static final String getFolderFromPath(final String path) {
		if (path == null) {
			return null;
		}
		// The folder keeps its trailing separator, so "a/b/c.txt" gives "a/b/", and a path with no
		// separator gives "".
		int idx = getFileNameBegin(path);
		if (idx != -1) {
			return path.substring(0, idx + 1);
		}
		return "";
	}

	public static String getFileNameFromPath(final String path) {
		if (path == null) {
			return null;
		}

		int idx = getFileNameBegin(path);
		if (idx != -1) {
			return path.substring(idx + 1);
		}
		return path;
	}


	public static String getFileWithoutExtensionFromPath(final String path) {
		String fileName = getFileNameFromPath(path);
		if (fileName == null) {
			return null;
		}
		
		// Only the name after the last separator is searched, so "v1.2/readme" keeps "readme"
		// whole, and "x.tar.gz" loses only ".gz".
		int idx = fileName.lastIndexOf('.');
		if (idx != -1) {
			return fileName.substring(0, idx);
		}
		return fileName;
	}

	public static String getExtensionFromPath(final String path) {
		String fileName = getFileNameFromPath(path);
		if (fileName == null) {
			return null;
		}
		
		// The last dot wins, so "x.tar.gz" gives "gz", and a name without a dot gives "".
		int idx = fileName.lastIndexOf('.');
		if (idx != -1) {
			return fileName.substring(idx + 1);
		}
		return "";
	}

	private static int getFileNameBegin(String path) {
		int idxLastBackslash = path.lastIndexOf('\\');
		int idxLastSlash = path.lastIndexOf('/');
		// Returns -1 when the path has neither kind of separator.
		return idxLastSlash > idxLastBackslash ? idxLastSlash : idxLastBackslash;
	}

	/**
	 * Convert all the \ (backslash) to / (slash), and if the last character is not /, add a slash at the end.
	 */
	public static String normalizePath(String dirPath) {
		if (Strings.isEmpty(dirPath)) {
			return dirPath;
		}
		String normalizedPath = dirPath.replace('\\', '/');
		if (normalizedPath.endsWith("/")) {
			return normalizedPath;
		}
		return normalizedPath + '/';
	}
	
	/**
	 * Makes a human readable size.
	 * 
	 * @param bytes
	 * @return human readable size
	 */
	public static String humanReadableByteCount(long bytes) {
		return humanReadableByteCount(bytes, true);
	}
	
	/**
	 * Makes a human readable size.
	 * 
	 * @param bytes
	 * @param si Use si kB or KB as unit
	 * @return human readable size
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) return bytes + " B";
		// The exponent picks the unit prefix: 1536 bytes with si false gives log(1536)/log(1024) ≈
		// 1.06, so exp is 1, the prefix is "Ki", and 1536/1024 prints as "1.5 KiB".
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	/**
	 * Concatenate two path into one
	 * 
	 * @param path1
	 * @param path2
	 * @return concatenate two path into one
	 */
	public static String concatenate(String path1, String path2) {
		if (Strings.isEmpty(path1)) {
			return path2;
		} else if (Strings.isEmpty(path2)) {
			return path1;
		}

		// A slash on both sides is collapsed to one, so "a/" and "/b" give "a/b"; only '/' is
		// checked here, never '\\'.
		if (path1.endsWith("/") && path2.startsWith("/")) {
			return path1 + path2.substring(1);
		} else if (path1.endsWith("/") && !path2.startsWith("/")) {
			return path1 + path2;
		} else if (!path1.endsWith("/") && path2.startsWith("/")) {
			return path1 + path2;
		} else {
			return path1 + "/" + path2;
		}
	}

}
