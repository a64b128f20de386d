package com.drarerel.responder.controller.utility;

/**
 * Three values of one reply, read by Jackson from "first", "second" and "third".
 */
public class Tripple<A, B, C> {
    private A first;
    private B second;
    private C third;

    public Tripple() {
    }

    public Tripple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }
}
