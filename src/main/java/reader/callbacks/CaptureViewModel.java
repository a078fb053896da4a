package reader.callbacks;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import app.result.Dimensions;
import app.result.ScanResult;

/**
 * State of one chip reading, kept across recreation of RfidActivity, which observes each field:
 * connecting, status text, progress, result, timeout, session start, help visibility and error.
 */
public class CaptureViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> connectingState = new MutableLiveData<>();
    public final MutableLiveData<String> stateData = new MutableLiveData<>();
    public final MutableLiveData<Dimensions> progressData = new MutableLiveData<>();
    public final MutableLiveData<ScanResult> messageData = new MutableLiveData<>();
    public final MutableLiveData<Object> resultData = new MutableLiveData<>();
    public final MutableLiveData<Void> errorData = new MutableLiveData<>();
    /** Whether the backend session of this reading has started: false, so the screen starts it once. */
    public final MutableLiveData<Boolean> frameData = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> faceData = new MutableLiveData<>();
    public final MutableLiveData<DocumentReaderException> completionData = new MutableLiveData<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public IUniversalNfcTag nfcTag;
    public Object pending;
    public boolean showStatus;

    public CaptureViewModel(Application application) {
        super(application);
    }

    /** Back to the idle state once a reading has been shown: no connection, nothing pending. */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        connectingState.setValue(Boolean.FALSE);
        pending = null;
        showStatus = false;
    }
}
