/*
 * Maps a fixed setting index to a live value read from the document reader or liveness singletons,
 * so each instance works as a no-argument function that callers run to fetch the current value.
 * invoke routes the index to one of three typed getters, or builds a string for 24, and each
 * getter then runs its own when over the same index. Nothing is cached, so every call reads the
 * singletons again and reflects what they hold at that moment.
 */
package app.ui

import app.liveness.LivenessManager
import app.util2.AppHelper
import com.ralnevio.documentreader.api.DocumentReaderImpl

class ReaderConfigGetter(val index: Int) : () -> Any? {

    // Each index reads one value; the getter used depends on the value's type.
    override operator fun invoke(): Any? {
        // Branch order matters here: 14, 21, 22 and the double indices must come before the 0..28
        // range, which would otherwise send them to booleanSetting; index 29 and any index outside
        // 0..28 fall through to integerSetting.
        return when (index) {
            14, 21, 22 -> integerSetting
            15, 16, 17, 19 -> doubleSetting
            24 -> {
                val instance = LivenessManager.getInstance()
                val serviceUrl = instance.serviceUrl
                (
                    if (serviceUrl == null || serviceUrl != "https://faceapi.example") {
                        instance.serviceUrl
                    } else {
                        null
                    }
                    ) ?: ""
            }
            in 0..28 -> booleanSetting
            else -> integerSetting
        }
    }

    /**
     * Entries ending in ?: false turn a null into false, while the others pass through whatever
     * the source holds, which is why the result is typed Boolean?.
     */
    val booleanSetting: Boolean?
        get() {
            return when (index) {
                // Indices 0, 2, 4, 5 and 7 all return the same readEPassport flag, while 1, 3, 6
                // and 8 read single entries of ePassportDataGroups by position.
                0 -> DocumentReaderImpl.getInstance().resultsHolder.readEPassport
                1 -> DocumentReaderImpl.getInstance().resultsHolder.ePassportDataGroups[15]
                2 -> DocumentReaderImpl.getInstance().resultsHolder.readEPassport
                3 -> {
                    DocumentReaderImpl.getInstance().resultsHolder.ePassportDataGroups[16]
                }
                4 -> DocumentReaderImpl.getInstance().resultsHolder.readEPassport
                5 -> DocumentReaderImpl.getInstance().resultsHolder.readEPassport
                6 -> {
                    DocumentReaderImpl.getInstance().resultsHolder.ePassportDataGroups[2]
                }
                7 -> DocumentReaderImpl.getInstance().resultsHolder.readEPassport
                8 -> {
                    DocumentReaderImpl.getInstance().resultsHolder.ePassportDataGroups[3]
                }
                9 -> AppHelper.isDemoFlagSet()
                10 -> {
                    DocumentReaderImpl.getInstance().sessionParams.doublePageSpread ?: false
                }
                11 -> AppHelper.isFlagEnabledByDefault()
                // Indices 12 and 13 both report whether the liveness manager is initialized.
                12 -> LivenessManager.getInstance().initialized
                13 -> LivenessManager.getInstance().initialized
                18 -> {
                    DocumentReaderImpl.getInstance().settings.pictureOnBoundsReady
                }
                20 -> DocumentReaderImpl.getInstance().sessionParams.manualCrop
                23 -> {
                    DocumentReaderImpl.getInstance().sessionParams.checkHologram
                }
                25 -> DocumentReaderImpl.getInstance().sessionParams.debugSaveLogs ?: false
                26 -> {
                    DocumentReaderImpl.getInstance().sessionParams.debugSaveImages ?: false
                }
                // Index 28 and any other index not named here reach the else branch, which reads
                // debugSaveRFIDSession with null treated as false.
                27 -> DocumentReaderImpl.getInstance().sessionParams.debugSaveCroppedImages ?: false
                else -> DocumentReaderImpl.getInstance().sessionParams.debugSaveRFIDSession ?: false
            }
        }

    /**
     * Index 14 returns a constant 0 without touching the reader; 21 and 22 read minDPI and
     * perspectiveAngle; every other index, which through invoke means 29, reads the image-quality
     * document position indent cast to Int?.
     */
    val integerSetting: Int?
        get() {
            return if (index == 14) 0 else {
                if (index == 21) {
                    DocumentReaderImpl.getInstance().sessionParams.minDPI
                } else {
                    if (index == 22) {
                        DocumentReaderImpl.getInstance().sessionParams.perspectiveAngle
                    } else {
                        DocumentReaderImpl.getInstance().sessionParams.imageQa.documentPositionIndent as Int?
                    }
                }
            }
        }

    /**
     * Indices 15 to 17 read the three session timeouts directly; anything else, which through
     * invoke is only 19, converts the zoom level to Double, so a zoom of 2 comes back as 2.0.
     */
    val doubleSetting: Double?
        get() {
            return when {
                index == 15 -> {
                    DocumentReaderImpl.getInstance().sessionParams.timeout
                }
                index == 16 -> {
                    DocumentReaderImpl.getInstance().sessionParams.timeoutFromFirstDetect
                }
                index == 17 -> {
                    DocumentReaderImpl.getInstance().sessionParams.timeoutFromFirstDocType
                }
                else -> DocumentReaderImpl.getInstance().settings.zoomLevel.toDouble()
            }
        }

    companion object {
        @JvmField val SETTING_BOOL_VALUE_0 = ReaderConfigGetter(0)
        @JvmField val SETTING_BOOL_VALUE_1 = ReaderConfigGetter(1)
        @JvmField val SETTING_BOOL_VALUE_2 = ReaderConfigGetter(2)

        @JvmField val SETTING_BOOL_VALUE_3 = ReaderConfigGetter(3)

        @JvmField val SETTING_BOOL_VALUE_4 = ReaderConfigGetter(4)
        @JvmField val SETTING_BOOL_VALUE_5 = ReaderConfigGetter(5)

        @JvmField val SETTING_BOOL_VALUE_6 = ReaderConfigGetter(6)
        @JvmField val SETTING_BOOL_VALUE_7 = ReaderConfigGetter(7)
        @JvmField val SETTING_BOOL_VALUE_8 = ReaderConfigGetter(8)
        @JvmField val SETTING_BOOL_VALUE_9 = ReaderConfigGetter(9)
        @JvmField val SETTING_BOOL_VALUE_10 = ReaderConfigGetter(10)
        @JvmField val SETTING_BOOL_VALUE_11 = ReaderConfigGetter(11)
        @JvmField val SETTING_BOOL_VALUE_12 = ReaderConfigGetter(12)
        @JvmField val SETTING_BOOL_VALUE_13 = ReaderConfigGetter(13)

        @JvmField val SETTING_INT_VALUE_14 = ReaderConfigGetter(14)

        @JvmField val SETTING_DOUBLE_VALUE_15 = ReaderConfigGetter(15)
        @JvmField val SETTING_DOUBLE_VALUE_16 = ReaderConfigGetter(16)
        @JvmField val SETTING_DOUBLE_VALUE_17 = ReaderConfigGetter(17)

        @JvmField val SETTING_BOOL_VALUE_18 = ReaderConfigGetter(18)

        @JvmField val SETTING_DOUBLE_VALUE_19 = ReaderConfigGetter(19)

        @JvmField val SETTING_BOOL_VALUE_20 = ReaderConfigGetter(20)

        @JvmField val SETTING_INT_VALUE_21 = ReaderConfigGetter(21)
        @JvmField val SETTING_INT_VALUE_22 = ReaderConfigGetter(22)

        @JvmField val SETTING_BOOL_VALUE_23 = ReaderConfigGetter(23)

        @JvmField val SETTING_STRING_VALUE_24 = ReaderConfigGetter(24)

        @JvmField val SETTING_BOOL_VALUE_25 = ReaderConfigGetter(25)
        @JvmField val SETTING_BOOL_VALUE_26 = ReaderConfigGetter(26)
        @JvmField val SETTING_BOOL_VALUE_27 = ReaderConfigGetter(27)
        @JvmField val SETTING_BOOL_VALUE_28 = ReaderConfigGetter(28)

        @JvmField val SETTING_INT_VALUE_29 = ReaderConfigGetter(29)
    }

}
