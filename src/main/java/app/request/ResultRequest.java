package app.request;

import core.BaseRequest;

import liveness.Transformer;
import liveness.CompareFacesClient;

public final class ResultRequest extends BaseRequest
{
    public ResultRequest()
    {
        super(5);
    }

    /**
     * Every call returns a new CompareFacesClient built with 1.
     */
    @Override
    public Transformer createResponse() {
        return new CompareFacesClient(1);
    }
}
