/*
 * Base for result list entries: a mutable title plus the view type each subclass reports.
 */
package app.results;

public abstract class ResultEntry {

    public String title;

    public abstract int getViewType();
}
