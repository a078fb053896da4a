package app.request;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import core.BaseRequest;

import app.util2.AppHelper;

import app.docreader.params.ProcessParams;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * Adds one-shot identification keys on top of the base request JSON.
 */
public final class OneShotRequest extends BaseRequest
{
    public Boolean oneShotIdentification;

    public OneShotRequest(ScanParams scanParams, ProcessParams processParams, Boolean bool)
    {
        super(scanParams, processParams);
        this.oneShotIdentification = bool;
    }

    public OneShotRequest(ScanParams scanParams, ProcessParams processParams)
    {
        super(scanParams, processParams);
    }

    public OneShotRequest(ProcessParams processParams, Boolean bool)
    {
        super(null, processParams);
        this.oneShotIdentification = bool;
    }

    /**
     * Leaves oneShotIdentification null, which buildRequestJson treats as false.
     */
    public OneShotRequest(ProcessParams processParams)
    {
        super(null, processParams);
    }

    @Override
    public final String buildRequestJson() {
        String buildRequestJson = super.buildRequestJson();
        try {
            JSONObject jsonObject = new JSONObject(buildRequestJson);
            boolean oneShot = false;
            if (this.oneShotIdentification != null && this.oneShotIdentification) {
                oneShot = true;
            }
            if (oneShot) {
                AppHelper.putObjectIfNotNull(jsonObject, "oneShotIdentification", Boolean.valueOf(true));
                // With one-shot on, useFaceApi is written as true unless the params already hold
                // true.
                if (((ProcessParams) this.processParams).useFaceApi == null || !((ProcessParams) this.processParams).useFaceApi) {
                    AppHelper.putObjectIfNotNull(jsonObject, "useFaceApi", Boolean.valueOf(true));
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log(e);
            // On a parse error the base JSON is returned without the one-shot keys.
            return buildRequestJson;
        }
    }
}
