package app.enums;

/** Unboxed enum values are ordinal + 1; 0 stands for null. */
public final class EnumHelper {
    public static int ordinal(int value) {
        if (value != 0) {
            return value - 1;
        }
        throw null;
    }
}
