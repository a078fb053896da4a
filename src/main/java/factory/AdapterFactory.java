package factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import json.sqladapter.SqlDateAdapter;
import json.sqladapter.SqlTimeAdapter;
import json.sqladapter.SqlTimestampAdapter;

/**
 * Type adapter factories, one class for several; kind selects the type served
 * (3 java.sql.Date, 4 java.sql.Time, 5 java.sql.Timestamp). Other types get null.
 */
public final class AdapterFactory implements TypeAdapterFactory {
    public final int kind;

    public AdapterFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<?> rawType = type.getRawType();
        switch (kind) {
            case 3:
                return rawType == java.sql.Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
            case 4:
                return rawType == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
            default:
                // Timestamps are read through the adapter for java.util.Date.
                return rawType == Timestamp.class ? (TypeAdapter<T>) new SqlTimestampAdapter(gson.getAdapter(Date.class)) : null;
        }
    }
}
