package es.ralranor.utils;

import java.util.Collection;

/**
 * <b>
 * Argument assertions
 *
 * </b>.
 */
public class Args {
	
	private Args() {
	}
	
	/**
	 * Requires that the specified boolean expression be <b>true</b>.
	 * 
	 * @param expression boolean condition that is expected to be true. If not, it will
	 * throw an {@link IllegalArgumentException}.
	 * @param format the message of the exception thrown in case the assertion is not fulfilled
	 * @param args dynamic arguments for the message format
	 */
	public static void require(boolean expression, String format, Object... args) {
		Assert.require(expression, format, args);
	}
	
	/**
	 * Requires that the integer value passed as argument is > 0
	 * 
	 * @param val the integer value expected to be greater than zero. In case it is 0 or negative, 
	 * the method will throw an {@link IllegalArgumentException}.
	 * @param argName the name of the argument to be shown on the exception
	 * @return the passed argument in case the assertion was correct
	 */
	public static int requireGreaterThanZero(int val, String argName) {
		// The %d placeholder receives the rejected value, so the exception message shows what was
		// actually passed.
		Assert.require(val > 0, "argument '%s' must be a value greater than zero but is %d", argName, val);
		return val;
	}

	/**
	 * Requires that the integer value passed as argument is >= 0
	 * 
	 * @param val the integer value expected to be greater or equal than zero. In case it is negative, 
	 * the method will throw an {@link IllegalArgumentException}.
	 * @param argName the name of the argument to be shown on the exception
	 * @return the passed argument in case the assertion was correct
	 */
	public static int requirePositiveValueOrZero(int val, String argName) {
		Assert.require(val >= 0, "argument '%s' must be a value greater or equal than zero but is %d", argName, val);
		return val;
	}
	
	/**
	 * Requires that the long value passed as argument is > 0
	 * 
	 * @param val the long value expected to be greater than zero. In case it is 0 or negative, 
	 * the method will throw an {@link IllegalArgumentException}.
	 * @param argName the name of the argument to be shown on the exception
	 * @return the passed argument in case the assertion was correct
	 */
	public static long requireGreaterThanZero(long val, String argName) {
		Assert.require(val > 0, "argument '%s' must be a value greater than zero but is %d", argName, val);
		return val;
	}
	
	/**
	 * Requires that the long value passed as argument is >= 0
	 * 
	 * @param val the long value expected to be greater or equal than zero. In case it is negative, 
	 * the method will throw an {@link IllegalArgumentException}.
	 * @param argName the name of the argument to be shown on the exception
	 * @return the passed argument in case the assertion was correct
	 */
	public static long requirePositiveValueOrZero(long val, String argName) {
		Assert.require(val >= 0, "argument '%s' must be a value greater or equal than zero but is %d", argName, val);
		return val;
	}

	/**
	 * Requires that the string value passed as argument is not empty
	 * 
	 * @param str the string value expected to be not null nor empty. In case it is null 
	 * or an empty string, the method will throw an {@link IllegalArgumentException}.
	 * @param argName the name of the argument to be shown on the exception
	 * @return the passed argument in case the assertion was correct
	 */
	public static String requireNotEmpty(String str, String argName) {
		Assert.require(Strings.isNotEmpty(str), "%s argument must not be null or an empty value", argName);
		return str;
	}

	/**
	 * Requires that the string value passed as argument is not empty
	 * 
	 * @param str the string value expected to be not null nor empty. In case it is null 
	 * or an empty string, the method will throw an {@link IllegalArgumentException}.
	 * @return the passed argument in case the assertion was correct
	 */
	public static String requireNotEmpty(String str) {
		Assert.require(Strings.isNotEmpty(str), "argument's value must not be null or an empty value");
		return str;
	}

	/**
	 * Requires that the collection passed as argument is not empty
	 * 
	 * @param collection the collection expected to be not null nor empty. In case it is null 
	 * or empty, the method will throw an {@link IllegalArgumentException}.
	 * @param name argument name for generating the exception message
	 * @return the passed argument in case the assertion was correct
	 */
	public static <T extends Collection<?> > T requireNotEmpty(T collection, String name) {
		// The null check comes first so that a null collection fails with an
		// IllegalArgumentException instead of failing on isEmpty.
		requireNonNull(collection, name);
		Assert.require(!collection.isEmpty(), "'%s' must have at least one item inside but is empty", name);
		return collection;
	}

	/**
	 * Requires that the argument of the method is not null
	 * 
	 * @param obj can be any object, where if it is null, this method will throw an exception
	 * @return the instance in case the assertion was correct
	 */
	public static <T> T requireNonNull(T obj) {
		// An empty array is passed so that the message is used as a plain format with no
		// arguments.
		return Assert.requireNonNull(obj, "argument's value must not be null", new Object[0]);
	}

	/**
	 * Requires that the argument of the method is not null
	 * 
	 * @param obj can be any object, where if it is null, this method will throw an exception
	 * @param name argument's name to be used on the exception message
	 * @return the instance in case the assertion was correct
	 */
	public static <T> T requireNonNull(T obj, String name) {
		return Assert.requireNonNull(obj, "%s argument value must not be null", name);
	}

}
