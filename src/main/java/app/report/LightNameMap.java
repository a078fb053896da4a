package app.report;

import androidx.appcompat.widget.u_2;

import java.util.HashMap;

/**
 * Holds light names by code, or upload headers, depending on the constructor.
 */
public final class LightNameMap extends HashMap
{
    public LightNameMap()
    {
        put(6, "WHITE");
        put(128, "UV");
        put(16777216, "IR");
        // Combined codes are sums: 24 = 16 + 8, 67108870 = 67108864 + 6.
        put(24, "IR-FULL");
        put(16, "IR-SIDE");
        put(8, "IR-TOP");
        put(67108864, "OVD");
        put(67108870, "WHITE-FULL-OVD");
        put(0, "NONE");
    }

    // request headers for an upload
    public LightNameMap(u_2 source) {
        put("X-CLIENT-KEY", (String) source.d);
        put("Content-Type", "application/octet-stream");
    }
}
