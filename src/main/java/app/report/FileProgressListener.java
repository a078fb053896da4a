package app.report;

import com.ralnevio.documentreader.api.DispatchRunnable;

import app.menu.DispatchTask;

import java.io.File;

import transfer.ProgressListener;

public final class FileProgressListener extends ProgressListener
{
    public final DispatchTask task;
    public final int[] progress;

    public FileProgressListener( DispatchTask dispatchTask,  int[] progress)
    {
        super();
        this.task = dispatchTask;
        this.progress = progress;
    }

    @Override
    public final void onProgress(int i, long j) {
        super.onProgress(i, j);
        // percentage of the file already transferred
        int percent = (int) ((j * 100.0d) / ((File) this.task.secondary).length());
        // Truncates, e.g. 512 of 2048 bytes gives 25. progress[0] is shared with the caller, and a
        // post happens only when the whole percent changes.
        if (this.progress[0] != percent) {
            int[] progress = this.progress;
            progress[0] = percent;
            BackgroundUtil.mainHandler.post(new DispatchRunnable(percent, 3, (ResultCallback) this.task.tertiary));
        }
    }
}
