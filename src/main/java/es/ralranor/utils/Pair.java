/*
 * Holds two values of the same type, built only through the static factories; empty() gives two
 * nulls and of(Pair) copies both components into a new Pair.
 */
package es.ralranor.utils;

public class Pair<T> extends AbstractTuple<T,T> {

    public static <T> Pair<T> of(T a, T b){
        return new Pair<T>(a, b);
    }

    public static <T> Pair<T> of(Pair<T> other){
        return new Pair<T>(other.getA(), other.getB());
    }

    public static <T> Pair<T> empty(){
        return new Pair<T>(null, null);
    }

    ////////////////////
    // Constructores
    ////////////////////
    private Pair(T a, T b){
        super(a,b);
    }
}
