/*
 * Wraps a compiled java.util.regex.Pattern. split walks the matches in order and collects the text
 * between them.
 */
package app.regex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Regex implements Serializable {
    public final Pattern nativePattern;

    public Regex(String pattern) {
        Pattern compile = Pattern.compile(pattern);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        this.nativePattern = compile;
    }

    /**
     * Unlike String.split, split keeps empty leading and trailing pieces. With the pattern "," the
     * input "a,,b," gives ["a", "", "b", ""]. When nothing matches, the result is a one-element
     * list holding the whole input.
     */
    public final List<String> split(String input) {
        int i = 0;
        kotlin.text.StringsKt.requireNonNegativeLimit(0);
        Matcher matcher = this.nativePattern.matcher(input);
        if (!matcher.find()) {
            return kotlin.collections.CollectionsKt.listOf(input.toString());
        }
        ArrayList arrayList = new ArrayList(10);

        do {
            int start = matcher.start();
            arrayList.add(input.subSequence(i, start).toString());
            // The next piece starts after the current match, so adjacent matches produce empty
            // strings.
            i = matcher.end();
        } while (matcher.find());
        // Adds the remainder after the last match. It is empty when the input ends with a match.
        arrayList.add(input.subSequence(i, input.length()).toString());
        return arrayList;
    }

    @Override
    public final String toString() {
        String pattern = this.nativePattern.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(pattern, "nativePattern.toString()");
        return pattern;
    }
}
