/*
 * Shared Boolean constants, where the default is the same object as the false constant.
 */
package app.ui;

public abstract class BooleanConstants {
    public final static Boolean BOOLEAN_FALSE =
            Boolean.FALSE
    ;

    public final static Boolean BOOLEAN_TRUE =
            Boolean.TRUE
    ;

    public final static Boolean BOOLEAN_DEFAULT =
            BOOLEAN_FALSE
    ;
}
