package app.callback;

/** Takes the result of a background job on the main thread (e.g. the zipped log file). */
public interface ResultConsumer {
    void accept(Object result);
}
