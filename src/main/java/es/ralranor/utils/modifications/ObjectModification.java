/*
 * Serializable single-method contract for applying a change to a target object.
 */
package es.ralranor.utils.modifications;

import java.io.Serializable;

public interface ObjectModification<T> extends Serializable {
  void modify(T target);
}
