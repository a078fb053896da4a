package bridge;

import android.content.Context;

import result.CoreResult;

/**
 * Stand-in for the face SDK's native core bridge (the native face core is not available here).
 * Every command fails with status 4; the licence command (8) answers with a refused licence.
 */
public final class FaceCoreBridge {
    public static boolean initializing;
    public static boolean licensed;
    private static FaceCoreBridge instance;

    public static FaceCoreBridge getInstance() {
        if (instance == null) {
            instance = new FaceCoreBridge();
        }
        return instance;
    }

    public CoreResult call(Context context, int command, byte[] data, String params) {
        if (command == 8) {
            return new CoreResult(4, "{\"license\":{\"status\":false,\"message\":\"Licence refused: no native face core\"}}");
        }
        return new CoreResult(4, null);
    }
}
