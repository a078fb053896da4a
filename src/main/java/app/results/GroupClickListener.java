/*
 * Click handler for group rows that asks ResultsAdapter3 to show a dialog for the captured item
 * list, passing 0 when which is 0 and 1 for every other value.
 */
package app.results;

import android.view.View;

import java.util.ArrayList;

public final class GroupClickListener implements View.OnClickListener {

    public final int which;

    public final ResultsAdapter3 adapter;

    /**
     * The same list instance given at construction is handed to showDialog, so changes made to it
     * before the click reach the dialog call.
     */
    public final ArrayList items;

    public GroupClickListener(ResultsAdapter3 resultsAdapter3, ArrayList arrayList, int i) {
        this.which = i;
        this.adapter = resultsAdapter3;
        this.items = arrayList;
    }

    @Override
    public final void onClick(View view) {
        int i = this.which;
        ArrayList arrayList = this.items;
        ResultsAdapter3 resultsAdapter3 = this.adapter;
        switch (i) {
            case 0:
                resultsAdapter3.showDialog(0, arrayList);
                break;
            default:
                resultsAdapter3.showDialog(1, arrayList);
                break;
        }
    }
}
