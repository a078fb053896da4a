package ui.dialog

import android.app.Dialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.results.TitledItem

class DismissResultHandler(private val receiver: OptionsBottomSheet) :
    (TitledItem) -> Unit {
    override fun invoke(item: TitledItem) {
        // The action runs before any dismissal, so it sees the sheet still open.
        receiver.action.invoke(item)
        // Only non-selectable sheets close after a pick.
        if (!receiver.selectable) {
            val dialog: Dialog? = receiver.dialog
            if (dialog is BottomSheetDialog) {
                // Behavior is created lazily; getBehavior makes sure it exists before reading it
                val hl = dialog.behavior.isHideable
            }
            receiver.dismiss()
        }
    }
}
