package es.ralranor.utils;

public class Assert {
	
	private Assert() {
	}

	/**
	 * Requires that the specified boolean expression be <code>true</code>.
	 * @param expression    the expression to test for
	 * @param failMessage   message to use for the IllegalArgumentException if the assertion fails
	 */
	public static void require(boolean expression, String failMessage, Object... args) {
		if (!expression) {
			// The message is passed through String.format, so a literal percent sign in a message
			// given without args must be escaped.
			throw new IllegalArgumentException(String.format("[Assertion failed] - " + failMessage, args));
		}
	}
	
	public static void requireNonNull(Object obj, String argumentName) {
		requireNonNull(obj, "%s value must not be null", argumentName);
	}

	/**
	 * Requires that the given object is not <code>null</code>.
	 * 
	 * @param obj the object to check
	 * @param failMessage message to use for the IllegalArgumentException if the assertion fails
	 * @return the given object 
	 */
	public static <T> T requireNonNull(T obj, String failMessage, Object... args) {
		require(obj != null, failMessage, args);
		return obj;
	}
	
	@Deprecated
	public static void argumentNotNull(Object obj, String argumentName) {
		Args.requireNonNull(obj, argumentName);
	}
	
	@Deprecated
	public static void argumentNotEmpty(String arg, String argDesc) {
		Args.requireNotEmpty(arg, argDesc);
	}

	@Deprecated
	public static void notNull(Object object) {
		requireNonNull(object, "argument");
	}

	@Deprecated
	public static void notNull(Object object, String message) {
		requireNonNull(object, message, new Object[0]);
	}

	@Deprecated
	public static void isTrue(boolean expression, String message) {
		require(expression, message);
	}

	@Deprecated
	public static void isTrue(boolean expression) {
		require(expression, "this expression must be true");
	}

}
