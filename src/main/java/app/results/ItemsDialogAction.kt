/*
 * Drives a list-choice row in two steps, chosen by kind. Any nonzero kind takes the tapped view
 * and opens a selectable bottom sheet of the row's items, with a kind-0 instance that shares the
 * same row and holder as its listener. Kind 0 receives the chosen item, passes its number to the
 * row's endIcon callback, then rebinds the holder's text input so the new value shows.
 */
package app.results

import android.view.View
import app.attr.ItemSelectListener
import ui.dialog.OptionsBottomSheet
import app.ui.BaseActivity

class ItemsDialogAction(
    val row: ItemListRow,
    val holder:ExpandableTextHolder,
    val kind:Int
):ItemSelectListener {
    override fun invoke(p1: Any?) {

        when(kind) {
            0 -> {
                (p1 as TitledItem).also { item ->
                    row.endIcon.invoke((item as NumberedTitleItem).number)
                    holder.bindTextInput(row)
                }
            }
            else -> {
                (p1 as View).also {
                    val clickListener = ItemsDialogAction(row,holder,0)
                    val dialog = OptionsBottomSheet(
                        row.label,
                        row.items,
                        clickListener
                    )

                    dialog.selectable = true

                    (holder.context as BaseActivity).supportFragmentManager.also { m ->
                        dialog.show(m, "")
                    }
                }
            }
        }
    }
}
