// Stand-in: the hidden framework interface that Fresco 0.12 calls; android-all no longer has it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
