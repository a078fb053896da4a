package app.regex;

import ja.p_2;

import java.util.Iterator;

import pa.c_2;
import app.regex.b_2;
import app.regex.g_2;

/**
 * Holds the input text, the start index, the limit and the ranges function used to split the text.
 * Each call to iterator() hands this instance to a new b_2.
 */
public final class SplitSequence implements c_2 {
    public final CharSequence input;
    public final int limit;
    public final p_2 getRanges;
    public final int startIndex;

    public SplitSequence(CharSequence input, int startIndex, int limit, g_2 getRanges) {
        k9.a_2.A(input, "input");
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.getRanges = getRanges;
    }

    @Override
    public final Iterator iterator() {
        return new b_2(this);
    }
}
