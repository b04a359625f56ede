/*
 * org.json's put removes a key when given null; this override swaps null for JSONObject.NULL, so
 * the key stays and serialises as null.
 */
package cn.lorrolor.network.imInf.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject for IM messages: a field put with a null value is kept (as JSON null) instead of
 * being dropped, so every field of a message is present in what is sent.
 */
public class NIJsonObject extends JSONObject {

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        return super.put(name, value == null ? JSONObject.NULL : value);
    }
}
