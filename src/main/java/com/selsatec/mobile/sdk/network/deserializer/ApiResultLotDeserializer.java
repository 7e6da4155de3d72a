package com.selsatec.mobile.sdk.network.deserializer;

import com.selsatec.mobile.sdk.network.lots.LotResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * This custom deserializer exists because the API's error_message for a lot result
 * may be either an array ([]) of errors or a plain string.
 * This deserializer takes the first string value
 * of an error array, or if it's not an array, just takes the value.
 */
public class ApiResultLotDeserializer implements JsonDeserializer<LotResult> {

    /**
     * A non-empty error array yields only its first entry. An empty array, a JSON null or a
     * missing key leaves the message null.
     */
    @Override
    public LotResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jObj = json.getAsJsonObject();
        String errorMessage = null;
        JsonElement jElement = jObj.get("error_message");

        if(jElement != null && !jElement.isJsonNull()) {
            if (jElement.isJsonArray()) {
                if (jElement.getAsJsonArray() != null && jElement.getAsJsonArray().size() > 0)
                {
                    errorMessage = jElement.getAsJsonArray().get(0).getAsString();
                }
            } else {
                errorMessage = jElement.getAsString();
            }
        }

        LotResult o = new LotResult();
        o.setErrorMessage(errorMessage);

        // Both "status" and "result" keys must be present in the response, even if their value is
        // JSON null.
        if(!jObj.get("status").isJsonNull()) {
            o.setStatus(jObj.get("status").getAsString());
        }

        if(!jObj.get("result").isJsonNull()) {
            // Deserialized through the context, so nested dates and bodies use the same Gson setup
            // as the caller.
            o.setResult(context.deserialize(jObj.get("result"), LotResult.LotBody.class));
        }

        return o;
    }
}
