package app.request;

import app.docreader.params.ProcessParams;

import core.BaseRequest;

import liveness.Transformer;
import liveness.CompareFacesClient;

public final class ResultRequest extends BaseRequest
{
    public ResultRequest(ScanParams scanParams, ProcessParams processParams)
    {
        super(scanParams, processParams);
    }

    /**
     * Every call returns a new CompareFacesClient built with 1.
     */
    public Transformer createResponse() {
        return new CompareFacesClient(1);
    }
}
