package app.ui

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.Fragment
import app.activity.ActivityUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ui.dialog.OptionsBottomSheet

// Show listener for the dialogs of two fragments, chosen by kindID:
//   0 - ScanFragment: marks the scan times as changed
//   otherwise - OptionsBottomSheet: expands the bottom sheet
class DialogShowListener(
    val kindID: Int,
    val target: Fragment,
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        when (kindID) {
            0 -> {
                val sf = target as ScanFragment
                // The flag and the preference are set together, so both record the change even if
                // the dialog is never confirmed.
                ActivityUtils.saveBoolean(sf.preferences, "android_scan_times_changed", true)
            }
            else -> {
                val sheet = target as OptionsBottomSheet
                // The behavior sits on the parent of the sheet's root view.
                // BottomSheetBehavior.from throws IllegalArgumentException if that view's layout
                // params carry no such behavior.
                val behavior = BottomSheetBehavior.from(sheet.binding.layout.parent as View)
                behavior.state = 3
                behavior.skipCollapsed = true
            }
        }
    }
}
