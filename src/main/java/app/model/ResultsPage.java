package app.model;

import java.util.List;

/** One page of the security-checks tab: the check pages (RecognitionPage) it lists. */
public final class ResultsPage {
    public List items;
}
