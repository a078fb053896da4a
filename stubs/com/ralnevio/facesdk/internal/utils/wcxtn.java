package com.ralnevio.facesdk.internal.utils;

/**
 * Stand-in for the face SDK's internal native utility (its native part is not available here).
 * The liveness start request sends "InD" 0 when m(path) answers non-negative for the app's files
 * path; without the native part the answer is always -1, so "InD" goes out as 1.
 */
public final class wcxtn {
    public int m(String path) {
        return -1;
    }
}
