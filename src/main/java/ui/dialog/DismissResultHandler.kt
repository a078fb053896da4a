package ui.dialog

import android.app.Dialog
import dialogs.ProgressDialogHelper
import listeners.ItemSelectListener
import app.results.TitledItem

class DismissResultHandler(private val receiver: OptionsBottomSheet) :
    ItemSelectListener {
    override fun invoke(item: TitledItem) {
        // The action runs before any dismissal, so it sees the sheet still open.
        receiver.action.invoke(item)
        // Only non-selectable sheets close after a pick.
        if (!receiver.selectable) {
            val dialog: Dialog? = receiver.dialog
            if (dialog is ProgressDialogHelper) {
                // Behavior is created lazily, so make sure it exists before reading it
                if (dialog.behavior == null) {
                    dialog.ensureBehavior()
                }
                val hl = dialog.behavior!!.hideable
            }
            receiver.dismissSheet(false, false)
        }
    }
}
