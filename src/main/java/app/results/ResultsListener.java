package app.results;

/** The screen that a results list reports its clicks to (RecyclerResultsFragment). */
public interface ResultsListener {
}
