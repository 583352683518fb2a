/*
 * Parses text into a JSONObject for the subclass's decode; malformed text throws.
 */
package com.jalsator.net.json;

import org.json.JSONObject;

public abstract class AbstractJSONDecoder<T> {
    public Object decode(String p_value) throws Throwable {
        return decode(new JSONObject(p_value));
    }

    public abstract T decode(JSONObject p_data) throws Exception;
}
