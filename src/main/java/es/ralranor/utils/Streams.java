package es.ralranor.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Streams {

	private Streams() {
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readAndCloseInputStream(InputStream in) throws IOException {
		// Try-with-resources on the parameter closes the stream even when reading fails.
		try (in) {
			// The whole stream is held in memory before decoding. Malformed UTF-8 bytes become
			// replacement characters.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Copies every byte of the input to the output, closing neither.
	 * @return the number of bytes copied
	 */
	public static int copy(InputStream in, OutputStream out) throws IOException {
		return (int) in.transferTo(out);
	}

}
