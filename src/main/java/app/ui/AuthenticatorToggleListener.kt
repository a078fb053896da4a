/*
 * Handles the authenticator switch: turning it on shows the panel in binding.third and may start
 * BLE scanning, while turning it off hides that panel, drops the BLE connection and resets the
 * device list. The activity owns all the state used here: binding, preferences, BLE wrapper and
 * adapter. The choice is saved under the key in activity.description. When that key is
 * "useAuthenticator", the choice is also written into the reader's ScanSettings through
 * applyEdits.
 */
package app.ui

import android.view.View
import app.docreader.params.ScanSettings
import app.menu.EnumUtils
import app.results.TitleItem
import app.util.SdkUtils
import com.ralnevio.documentreader.api.DocumentReaderImpl
import kotlin.jvm.internal.Lambda

// Toggle callback of the authenticator switch: shows or hides the device
// list, starts or stops BLE scanning and stores the choice in the preferences.
class AuthenticatorToggleListener(
    val activity: BleSettingsActivity,
) : Lambda<Unit>(2), (Any, Any) -> Unit {

    override fun invoke(buttonView: Any, isChecked: Any) {
        val checked = isChecked as Boolean
        activity.setScanEnabled(checked)
        (activity.binding.third as View).visibility =
            if (checked) View.VISIBLE else View.INVISIBLE
        // Scanning starts only if ensureBluetoothReady reports readiness; otherwise nothing is
        // started here.
        if (checked && SdkUtils.ensureBluetoothReady(activity)) {
            activity.startScan()
        }
        if (!checked) {
            // Putting null removes the value stored under emptyText.
            activity.prefs.edit().putString(activity.emptyText, null).apply()
            activity.bleWrapper?.let { bw ->
                if (bw.isConnected()) bw.disconnect()
                bw.stopDeviceScan()
            }
            SharedItemList.items.clear()
            // The count is read before clearing so the removal notice covers every old row.
            val prevCount = activity.adapter.itemCount
            activity.adapter.apply {
                items.clear()
                items.add(TitleItem())
                selectedDevice = null
                connectedDevice = null
            }
            activity.adapter.notifyItemRangeRemoved(0, prevCount)
            // With 4 old rows, rows 0 to 3 are removed and one TitleItem is inserted at 0.
            activity.adapter.notifyItemInserted(0)
        }
        activity.prefs.edit().putBoolean(activity.description, checked).apply()
        if (activity.description == "useAuthenticator") {
            val source = DocumentReaderImpl.getInstance().settings
            val editor = EnumUtils.wrapWithCheck(source, source)
            (editor.extra as ScanSettings).useAuthenticator =
                if (!checked) {
                    false
                } else {
                    try {
                        // Turning the option on without the BLE device library on the classpath
                        // throws here. editor.applyEdits() is then never reached.
                        Class.forName("com.ralnevio.btdevice.RegulaBleManager")
                    } catch (e: ClassNotFoundException) {
                        // The preference is already saved when this propagates out of invoke.
                        throw NullPointerException(
                            "BTDevice API is absent. You should include BTDevice " +
                                "API to your project for working with Mobile " +
                                "Authenticator functionality in your project."
                        )
                    }
                    true
                }
            editor.applyEdits()
        }
    }
}
