package enums;

/**
 * Enum values passed as ints: value n stands for the constant with ordinal n - 1 (0 is null).
 */
public final class IntEnums {
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }
}
