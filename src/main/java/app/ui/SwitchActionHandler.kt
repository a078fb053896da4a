package app.ui

import android.widget.Switch
import app.util.SdkUtils
import databinding.ItemSwitchBinding
import kotlin.jvm.internal.Lambda

// Actions of the BLE settings screen, chosen by caseId:
//   0 - starts the device scan when Bluetooth is ready
//   otherwise - turns the switch back off
class SwitchActionHandler(
    val activity: BleSettingsActivity,
    val caseId: Int,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        when (caseId) {
            0 -> {
                // Scanning starts only when Bluetooth is ready. Otherwise this does nothing.
                if (SdkUtils.ensureBluetoothReady(activity)) {
                    activity.startScan()
                }
            }
            else -> {
                val swt = (activity.binding.first as ItemSwitchBinding).second as Switch
                // Like a user tap, this fires the switch's checked-change listener when the state
                // actually changes.
                swt.isChecked = false
            }
        }
    }
}
