package camera;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnevio.documentreader.R;

import app.preview.CameraFragment;

/**
 * The preview surface both camera APIs draw on: the layout's SurfaceView, whose holder is kept
 * while it exists; a new surface starts the preview (onPreviewStarted).
 */
public abstract class SurfaceCameraFragment extends CameraFragment implements SurfaceHolder.Callback {
    protected SurfaceHolder surfaceHolder;

    @Override
    public int getLayoutId() {
        return R.layout.reg_camera_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SurfaceView surfaceView = view.findViewById(R.id.cameraSurface);
        previewView = surfaceView;
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceHolder = holder;
        onPreviewStarted();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceHolder = null;
    }

    /** The light: the liveness light button switches it, and stopCamera switches it off. */
    @Override
    public void setPreviewCallbackEnabled(boolean enabled) {
        setFlashEnabled(enabled);
    }
}
