/*
 * Ready-made transformations that each take a property's current value plus a parameter array and
 * return the replacement value. Callers choose a constant and must supply the params it reads:
 * SET_VALUE, ADD_LEFT and ADD_RIGHT read params[0], LEFT_PAD reads params[0] as a numeric String,
 * REPLACE reads params[0] and params[1], and the rest ignore params.
 */
package es.ralranor.utils.modifications;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public interface PropertyOperation<T> {
  T operate(T value, Object[] params);

  static PropertyOperation<Object> SET_VALUE = (value, params) -> {
    return params[0];
  };

  static PropertyOperation<String> ADD_LEFT = (value, params) -> {
    return params[0].toString() + value;
  };

  static PropertyOperation<String> ADD_RIGHT = (value, params) -> {
    return value + params[0];
  };

  static PropertyOperation<String> LEFT_PAD = (value, params) -> {
    // Leading zeros are stripped and then padded back, so "0042" with params[0] "6" gives "000042"
    // and with "2" gives "42"; leftPad never truncates, and a non-String params[0] fails the cast.
    return StringUtils.leftPad(StringUtils.stripStart(value, "0"), Integer.parseInt((String) params[0]), '0');
  };

  static PropertyOperation<String> REPLACE = (value, params) -> {
    return StringUtils.replace(value, params[0].toString(), params[1].toString());
  };

  static PropertyOperation<String> REMOVE = (value, params) -> {
    // Yields an empty string, not null, whatever the input.
    return "";
  };

  static PropertyOperation<String> TO_UPPER = (value, params) -> {
    // A null value stays null instead of failing.
    return Optional.ofNullable(value).map(Object::toString).map(String::toUpperCase).orElse(null);
  };

  static PropertyOperation<String> TO_LOWER = (value, params) -> {
    return Optional.ofNullable(value).map(Object::toString).map(String::toLowerCase).orElse(null);
  };

  static PropertyOperation<String> TO_UPPER_FIRST_LETTER_FIRST_WORD = (String value, Object[] params) -> {
    // splitPreserveAllTokens splits on whitespace and keeps empty tokens for leading or repeated
    // separators, so the loop skips them to reach the first real word: " hello world" becomes ["",
    // "hello", "world"] and joins back as " Hello world". Rejoining with a single space turns any
    // tab or newline separator into a space.
    String[] splitPreserveAllTokens = StringUtils.splitPreserveAllTokens(value);
    // return all value, because is has not any word on it (or it is null)
    if (splitPreserveAllTokens == null || splitPreserveAllTokens.length == 0) {
      return value;
    }

    for (int i = 0; i < splitPreserveAllTokens.length; i++) {
      if (!StringUtils.isEmpty(splitPreserveAllTokens[i])) {
        splitPreserveAllTokens[i] = StringUtils.capitalize(splitPreserveAllTokens[i]);
        break;
      }
    }

    return StringUtils.join(splitPreserveAllTokens, " ");
  };

  static PropertyOperation<String> TO_UPPER_FIRST_LETTER_ALL_WORDS = (String value, Object[] params) -> {
    // capitalize leaves empty tokens empty, so "a  b" splits to ["a", "", "b"] and joins as "A
    // B", keeping the double space.
    String[] splitPreserveAllTokens = StringUtils.splitPreserveAllTokens(value);
    if (splitPreserveAllTokens == null) {
      return null;
    }

    for (int i = 0; i < splitPreserveAllTokens.length; i++) {
      splitPreserveAllTokens[i] = StringUtils.capitalize(splitPreserveAllTokens[i]);
    }

    return StringUtils.join(splitPreserveAllTokens, " ");
  };

}
