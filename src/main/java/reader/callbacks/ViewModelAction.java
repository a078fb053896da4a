package reader.callbacks;

import callbacks.SessionCallback;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/** Hands the outcome of a backend session start to the reading screen: an error ends it. */
public final class ViewModelAction implements SessionCallback {
    public final CaptureViewModel model;

    public ViewModelAction(CaptureViewModel model) {
        this.model = model;
    }

    @Override
    public void onComplete(DocumentReaderException error) {
        if (error != null) model.completionData.postValue(error);
    }
}
