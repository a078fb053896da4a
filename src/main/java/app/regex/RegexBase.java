/*
 * Declares no members of its own. Everything it has comes from its superclass.
 */
package app.regex;

public abstract class RegexBase extends aa.g_2 {
}
