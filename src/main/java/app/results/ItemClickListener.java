/*
 * Click handler shared by two adapters and chosen by mode. Mode 0 expands or collapses a page row
 * in ResultsAdapter3 by editing its item list. Any other mode opens an image viewer through
 * GraphicResultsAdapter's listener. The position is fixed at construction, so it is only correct
 * while the list has not shifted since binding.
 */
package app.results;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.recognition.parse.BaseElement;
import app.recognition.parse.RecognitionPage;
import app.ui.RecyclerResultsFragment;
import dialogs.ImageViewerDialog;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter owner;
    public final int position;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int position = this.position;
        RecyclerView.Adapter owner = this.owner;
        switch (mode) {
            case 0: {
                ResultsAdapter3 adapter = (ResultsAdapter3) owner;
                ArrayList items = adapter.items;
                Session session = (Session) items.get(position);
                // Only rows with a non-zero state and fixed set can toggle. Here active being true
                // means the page is currently collapsed.
                if (session.state != 0 && session.fixed) {
                    RecognitionPage page = (RecognitionPage) session.owner;
                    if (session.active) {
                        // Expand: insert one row per element right after the page row.
                        int offset = 0;
                        session.active = false;
                        for (BaseElement element : (ArrayList<BaseElement>) page.list) {
                            offset++;
                            // Example: a page row at position 4 with three elements gets element
                            // rows at 5, 6 and 7, each wrapping the page and one element.
                            items.add(position + offset, new Session(page.pageIndex, page.type, new ScanState(page, element)));
                        }
                    } else {
                        // Collapse: remove the element rows that follow the page row.
                        session.active = true;
                        // Removing at position + 1 once per element undoes the insertion above, as
                        // long as page.list has the same size it had when the page expanded.
                        for (int i = 1; i <= page.list.size(); i++) {
                            items.remove(position + 1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                ResultsListener listener = ((GraphicResultsAdapter) owner).clickListener;
                if (listener != null) {
                    // The listener is cast to RecyclerResultsFragment. The viewer then opens on
                    // the fragment's results at the clicked position.
                    RecyclerResultsFragment fragment = (RecyclerResultsFragment) listener;
                    ImageViewerDialog builder = new ImageViewerDialog(7);
                    builder.images = fragment.results;
                    builder.position = position;
                    builder.build(fragment.getContext()).show();
                }
                return;
            }
        }
    }
}
