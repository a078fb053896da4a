package app.res;

/** Dimensions of the list rows; their holders read it before sizing views. */
public final class Dimens {
}
