/*
 * Pairs first and last with one of three owners. A list owner comes with a position and a preset
 * state. A RecognitionPage owner makes the session fixed, with first from pageIndex, last from
 * type and state 1. A ScanState owner leaves position and state at 0. No constructor sets active,
 * so it starts false.
 */
package app.results;

import app.recognition.parse.RecognitionPage;

import java.util.List;

public final class Session {

    public final boolean fixed;
    public final int first;
    public final int last;
    public final Object owner;
    public int position;
    public boolean active;
    public int state;

    public Session(int first, int last, List owner, int position) {
        this.fixed = false;
        this.owner = owner;
        this.first = first;
        this.last = last;
        this.position = position;
        this.state = 100103000;
    }

    public Session(RecognitionPage source) {
        this.fixed = true;
        this.state = 1;
        this.owner = source;
        this.first = source.pageIndex;
        this.last = source.type;
    }

    public Session(int first, int last, ScanState owner) {
        this.fixed = false;
        int elementId = owner.settings.elementType;
        this.owner = owner;
        this.first = first;
        this.last = last;
    }
}
