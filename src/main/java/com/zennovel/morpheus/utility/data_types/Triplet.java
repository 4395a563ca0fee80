/*
 * Immutable holder of three values: the constructor stores them in final fields and the getters
 * return them unchanged. No equals or hashCode is defined, so two triplets compare by identity.
 */
package com.zennovel.morpheus.utility.data_types;

/*
Holds three values of any type together. Any of them may be null.
 */
public class Triplet<F, S, T> {
    private final F first;
    private final S second;
    private final T third;

    public Triplet(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public T getThird() {
        return third;
    }
}
