/*
 * Bridges the core's transceiver wrapper to a delegate transceiver. Public fields are matched by
 * name: from the request object into a new RequestResponseData, and back from the delegate's reply
 * into a fresh RequestResponse. A field with no match on the target, or one that cannot be set, is
 * logged and skipped, so unmatched data is dropped rather than failing the call.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.core.RequestResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;


// Passes core requests to a data transceiver, copying public fields by reflection
public final class DataTransceiverBridge implements CoreWrapper$DataTransceiverWrapper {
    /**
     * Created on the first getInstance call through the no-argument constructor.
     */
    public static DataTransceiverBridge instance;
    public final Object transceiver;
    public final Object responses;

    /**
     * Here responses holds the engine, not a map. getResponse casts responses to Map, which fits
     * the no-argument instance, where it is a HashMap.
     */
    public DataTransceiverBridge(androidx.fragment.app.e0_2 engine, CoreWrapper$DataTransceiver delegate) {
        responses = engine;
        transceiver = delegate;
    }

    public static DataTransceiverBridge getInstance() {
        if (instance == null) {
            instance = new DataTransceiverBridge();
        }
        return instance;
    }

    public DataTransceiverBridge() {
        transceiver = new HashMap<>();
        responses = new HashMap<>();
    }

    public RequestResponseData getResponse(String key) {
        return (RequestResponseData) ((Map) responses).get(key);
    }

    @Override
    public Object send(Object endpoint) {
        RequestResponseData input = new RequestResponseData();
        for (Field f : endpoint.getClass().getFields()) {
            // Final and static fields of the request are not copied. Every other public field is
            // matched by exact name on RequestResponseData.
            if (!Modifier.isFinal(f.getModifiers())
                    && !Modifier.isStatic(f.getModifiers())) {
                try {
                    Field tmp = RequestResponseData.class.getField(f.getName());
                    tmp.set(input, f.get(endpoint));
                } catch (IllegalAccessException | NoSuchFieldException e) {
                    app.support.Logger2.exception(e);
                }
            }
        }

        RequestResponseData outputBase = ((CoreWrapper$DataTransceiver) transceiver).send(input);

        RequestResponse output = null;
        try {
            // If RequestResponse cannot be instantiated, output stays null, and send returns null
            // without copying the reply.
            output = RequestResponse.class.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            app.support.Logger2.exception(e);
        }

        if (output != null) {
            for (Field f : outputBase.getClass().getFields())
                if (!Modifier.isFinal(f.getModifiers())
                        && !Modifier.isPrivate(f.getModifiers())) {
                    try {
                        Field tmp = RequestResponse.class.getField(f.getName());
                        tmp.set(output, f.get(outputBase));
                    } catch (IllegalAccessException | NoSuchFieldException e) {
                        app.support.Logger2.exception(e);
                    }
                }
        }

        return output;
    }
}
