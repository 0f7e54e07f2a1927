/*
 * Immutable holder of exactly one of two values. The left and right factories are the only way to
 * build one, and asking for the side that is not held throws NoSuchElementException.
 */
package com.er.data;

import java.util.NoSuchElementException;

/**
 * Holds one of two values: a left one (by convention the failure) or a right one (the result).
 */
public final class Either<L, R> {

    public static <L, R> Either<L, R> left(final L value) {
        return new Either<L, R>(true, value, null);
    }

    public static <L, R> Either<L, R> right(final R value) {
        return new Either<L, R>(false, null, value);
    }

    /**
     * This flag, not which field is non-null, decides the side: left(null) is a left, and
     * leftValue returns null.
     */
    private final boolean isLeft;
    private final L left;
    private final R right;

    private Either(final boolean isLeft, final L left, final R right) {
        this.isLeft = isLeft;
        this.left = left;
        this.right = right;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public L leftValue() {
        if (!isLeft) {
            throw new NoSuchElementException("right value held");
        }
        return left;
    }

    public R rightValue() {
        if (isLeft) {
            throw new NoSuchElementException("left value held");
        }
        return right;
    }
}
