/*
 * Turns reader progress events and results into updates on a CaptureViewModel. onEvent marks the
 * model as connecting, then splits each code into a group and a data type. One group picks a
 * localized status text and sets showStatus to decide whether it is shown, and the other forwards
 * progress values only while showStatus is set. showStatus persists on the model between events,
 * so whether a progress event is shown depends on the last status event. onResult posts the scan
 * result for two actions and clears pending.
 */
package reader.callbacks

import android.app.Application
import com.ralnevio.documentreader.R
import com.ralnevio.documentreader.api.errors.DocumentReaderException
import com.ralnevio.documentreader.api.DocumentReaderImpl
import app.callback.ErrorCallback
import logging.Logger2
import app.result.Dimensions
import app.result.ScanResult
import app.activity.ActivityUtils

// A progress event carries its code in width and its value in height (see UniversalDataTransceiver).
private val Dimensions.code: Int get() = width
private val Dimensions.value: Int get() = height

class ReaderCallback(@JvmField val model: CaptureViewModel) : ErrorCallback() {

    override fun onEvent(progressEvent: Dimensions?) {
        if (progressEvent != null) {
            model.connectingState.value = true
            // codes at or above 0x30000 carry the group in the high bits and the data type in the low 16 bits
            when (val group = if (progressEvent.code >= 196608) progressEvent.code and 0xffff.inv() else progressEvent.code) {
                196608 -> {
                    val applicationContext = model.getApplication<Application>().applicationContext
                    (DocumentReaderImpl.getInstance().logger as Logger2).log("New group: ${progressEvent.code and 0xffff}")
                    // Connection-phase types hide the status, while reading types show portrait or
                    // fingerprint text.
                    var status: String? = when (progressEvent.code and 0xffff) {
                        21,
                        23,
                        150,
                        165 -> {
                            model.showStatus = false
                            ActivityUtils.string(applicationContext, R.string.strEstablishingConnection)
                        }
                        102 -> {
                            model.showStatus = true
                            ActivityUtils.string(applicationContext, R.string.strReadingPortrait)
                        }
                        2,
                        152 -> {
                            model.showStatus = true
                            ActivityUtils.string(applicationContext, R.string.strReadingPortrait)
                        }
                        3,
                        153 -> {
                            model.showStatus = true
                            ActivityUtils.string(applicationContext, R.string.strReadingFingerprints)
                        }
                        103 -> {
                            model.showStatus = true
                            ActivityUtils.string(applicationContext, R.string.strReadingFingerprints)
                        }
                        else -> {
                            // Unknown types leave showStatus as the previous event set it, so this
                            // text may still be cleared below.
                            ActivityUtils.string(applicationContext, R.string.strReadingChipDetails)
                        }
                    }

                    // Publishing null rather than skipping the update clears any earlier status
                    // text while connecting.
                    if (!model.showStatus) status = null
                    model.stateData.value = status
                }
                65547 -> {
                    // Progress reaches the model only after a reading type has turned showStatus
                    // on. The logged value has its low four bits cleared.
                    if (model.showStatus) model.progressData.value = progressEvent
                    (DocumentReaderImpl.getInstance().logger as Logger2).log("Progress: ${progressEvent.value and 0xf.inv()} code: $group type: ${progressEvent.code and 0xffff}")
                }
            }
        }
    }

    override fun onResult(
        action: Int,
        transactionInfo: ScanResult?,
        e: DocumentReaderException?
    ) {
        when (action) {
            // Any other action is ignored, and transactionInfo is posted even when it is null.
            0,
            4 -> {
                model.messageData.postValue(transactionInfo)
                model.pending = null
            }
        }
    }
}
