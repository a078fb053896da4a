/*
 * Status row item holding a title string resource and two optional icon resources; title starts
 * empty and is filled from titleRes when CheckStatusViewHolder binds the item.
 */
package app.results;

public final class StatusItem2 extends DocumentReaderHolder {

    public final Integer primaryIconRes;

    public final Integer secondaryIconRes;

    public final Integer titleRes;

    public String title = "";

    public StatusItem2(int i, Integer num, Integer num2) {
        this.primaryIconRes = num;
        this.secondaryIconRes = num2;
        this.titleRes = Integer.valueOf(i);
    }
}
