/*
 * Contract for applying an old-to-new value operation to a chosen part of an object.
 */
package es.ralranor.utils.modifications;

public interface PropertySelector<T, P> {

  interface Operation<V> {
    V operate(V oldValue);
  }

  void select(T obj, Operation<P> operation);
}
