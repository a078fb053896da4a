package com.ralnevio.documentreader.api;

/**
 * Marker type for the host of DocumentCaptureFragment
 */
public interface MarkerInterface {
}
