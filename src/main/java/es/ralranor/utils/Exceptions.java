/*
 * Walks the cause chain of a throwable and returns the innermost exception.
 */
package es.ralranor.utils;

public class Exceptions {

	public static Throwable getRootCause(Throwable e) {
		Assert.argumentNotNull(e, "exception");
		if(e.getCause() != null) {
			return getRootCause(e.getCause());
		}
		return e;
	}

}
