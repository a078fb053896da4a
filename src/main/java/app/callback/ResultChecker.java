/*
 * Callback interface that takes a candidate and a validity flag and returns a boolean verdict.
 */
package app.callback;

import app.util2.Candidate;

public interface ResultChecker {
    boolean accept(Candidate candidate, boolean isValid);
}
