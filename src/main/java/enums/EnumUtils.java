package enums;

public final class EnumUtils {
    /** Ordinal of an enum kept as an int, where 0 means null and each constant is its ordinal + 1. */
    public static int ordinal(int value) {
        return value - 1;
    }
}
