// Stand-in for the push SDK's value triple (left, middle, right) with value equality.
package com.ss.android.push;

import java.util.Objects;

public final class Triple<L, M, R> {
    public final L left;
    public final M middle;
    public final R right;

    private Triple(L left, M middle, R right) {
        this.left = left;
        this.middle = middle;
        this.right = right;
    }

    public static <L, M, R> Triple<L, M, R> of(L left, M middle, R right) {
        return new Triple<>(left, middle, right);
    }

    public L getLeft() {
        return left;
    }

    public M getMiddle() {
        return middle;
    }

    public R getRight() {
        return right;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> t = (Triple<?, ?, ?>) o;
        return Objects.equals(left, t.left) && Objects.equals(middle, t.middle) && Objects.equals(right, t.right);
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, middle, right);
    }
}
