package com.velrolin.zhengqi.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed lower-case letters as capitals (e.g. the 'x' of an ID card number) when allCaps
 * is true; the text itself is not changed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean allCaps;

    public AllCapTransformationMethod(boolean allCaps) {
        this.allCaps = allCaps;
    }

    @Override
    protected char[] getOriginal() {
        return allCaps ? LOWER : new char[0];
    }

    @Override
    protected char[] getReplacement() {
        return allCaps ? UPPER : new char[0];
    }
}
