package com.ralnevio.documentreader.api;

/**
 * Processing job run on the core executor
 */
public interface ProcessParamsSource {
    /**
     * @return core output for this job
     */
    String getName();
}
