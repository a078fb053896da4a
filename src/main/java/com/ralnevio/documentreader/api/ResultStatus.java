/*
 * Plain holder that pairs a numeric result status with a validity flag.
 */
package com.ralnevio.documentreader.api;

public final class ResultStatus {
    public int resultStatus;

    public boolean valid;
}
