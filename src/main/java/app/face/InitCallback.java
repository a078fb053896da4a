package app.face;

import com.ralnevio.facesdk.exception.InitException;

/**
 * Face SDK init completion.
 */
public interface InitCallback {
    void onInitResult(boolean result, InitException exception);
}
