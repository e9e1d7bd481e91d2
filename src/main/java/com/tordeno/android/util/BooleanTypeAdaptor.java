/*
 * Turns a JSON value into a Boolean for Gson, reading the text "1" as true and "0" as false before
 * falling back on Gson's own boolean reading.
 */
package com.tordeno.android.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a boolean that the server may send as 1/0 or "true"/"false".
 */
public class BooleanTypeAdaptor implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String value = json.getAsString();
        if (value.equals("1")) return true;
        if (value.equals("0")) return false;
        // Any other value, such as true or "false", is left to Gson.
        return json.getAsBoolean();
    }
}
