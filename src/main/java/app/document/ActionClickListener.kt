/*
 * Handles taps for several unrelated views through one View.OnClickListener: the kind chosen at
 * construction picks a branch, and the three untyped constructor values are cast to the types that
 * branch expects. Kind 0 opens a popup's link and closes its dialog, kinds 1 and 2 ask a results
 * adapter to show images, kind 3 toggles a details panel, kind 4 copies a group checkbox into its
 * adapter, and any other kind handles a radio-style option row. Values of the wrong types for the
 * kind throw ClassCastException on the first tap, not at construction.
 */
package app.document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import imageviewer.ImageItem
import ui.dialog.OptionsAdapter
import ui.dialog.RadioItemHolder
import app.recognition.parse.GraphicsElement
import app.recognition.parse.RectListItem
import app.result.DocumentField
import app.result.BoundsRect
import app.results.ResultsAdapter3
import app.results.DocumentReaderHolder
import app.results.GroupHolder
import app.results.GroupResultEntry
import app.results.Session
import app.results.ResultViewHolder2
import app.results.ScanResultsAdapter
import app.results.TitledItem
import app.util3.ScanUtils
import com.ralnevio.documentreader.R
import java.util.Collections

class ActionClickListener(
    val owner: Any,
    val target: Any,
    val extra: Any,
    val kind:Int
):View.OnClickListener {

    override fun onClick(v:View) {
    when(kind) {
        0 -> {
            val e = owner as PopupInfo
            val a = target as Activity
            val dialog = extra as PopupDialog
            val intent = Intent(Intent.ACTION_VIEW)
            // The URL string is handed to the system as an ACTION_VIEW intent; startActivity runs
            // before dismiss, so if the launch throws, the dialog stays open.
            intent.data = Uri.parse(e.url)
            a.startActivity(intent)
            dialog.dismiss()
        }
        1 -> {
            val l = owner as ResultsAdapter3
            val d = target as DocumentField
            val e = extra as GraphicsElement
           // The element's single area is wrapped in a one-item list and shown with the element's
           // status and the field.
           l.showImages(0, e.status, d, Collections.singletonList(e.area))
        }
        2 -> {
            val l = owner as ResultsAdapter3
            val r = target as RectListItem
            val s = extra as Session
            val pageIndex = s.first
            val image = ImageItem()
            val ctx = l.context
            image.title = ctx.getString(R.string.strImage)
            // If no field is found, the image still opens in the dialog with only its title set.
            val field = ScanUtils.getCurrentDocument().findField(207, 1, pageIndex, 128)
            if (field != null) {
                image.pageNumber = ctx.resources.getColor(if (r.status > 0) R.color.reg_green_ok else R.color.reg_red_fail)
                image.regions = ArrayList(r.rects as List<BoundsRect>)
                image.bitmap = field
            }
            val images = ArrayList<ImageItem>()
            images.add(image)
            l.showDialog(pageIndex, images)
        }
        3 -> {
            val container = owner as LinearLayout
            val ctx = target as Context
            val view = extra as ImageView

            // Only VISIBLE selects collapseDetails. Both INVISIBLE and GONE go to expandDetails.
            val collapse = container.visibility == View.VISIBLE
            if(collapse) ResultViewHolder2.collapseDetails(ctx,container,view)
            else ResultViewHolder2.expandDetails(ctx,container,view)
        }
        4 -> {
            val a = owner as ScanResultsAdapter
            val e = target as GroupResultEntry
            val h = extra as GroupHolder
            // Copies the checkbox's state at tap time into the adapter's group entry, then redraws
            // every row so that dependent rows reflect it.
            a.setGroupChecked(e.index,h.selectCheckBox.isChecked)
            a.notifyDataSetChanged()
        }
        else -> {
            val holder = owner as RadioItemHolder
            val item = target as DocumentReaderHolder
            val adapter = extra as OptionsAdapter
            holder.action(item)
            // Rows that are not selectable only run their action and leave the current selection
            // unchanged.
            if(holder.selectable) {
                // move the selection from the previously selected row to this one
                val index = adapter.selectedPosition
                val prev = adapter.items[index]
                (prev as TitledItem).highlighted = false

                val current = item as TitledItem
                current.highlighted = true
                // This runs before selectedPosition is replaced, so the row being deselected is
                // the one that redraws; the new row is updated directly through its binding below.
                adapter.notifyItemChanged(adapter.selectedPosition)

                adapter.selectedPosition = holder.bindingAdapterPosition
                holder.binding.also {
                    (it.tertiary as TextView).text = current.title
                    (it.secondary as RadioButton).isChecked = current.highlighted
                }
            }
        }
    }
    }
}
