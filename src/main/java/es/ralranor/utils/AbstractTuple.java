/*
 * Holds two values fixed by a subclass's constructor and exposes them through getters.
 */
package es.ralranor.utils;

public abstract class AbstractTuple<A, B> {
    private final A a;
    private final B b;

    protected AbstractTuple(A a, B b){
        this.a = a;
        this.b = b;
    }

    public A getA(){
        return a;
    }

    public B getB(){
        return b;
    }
}
