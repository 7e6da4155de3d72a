/*
 * Turns a JSON API response into an ApiResult holding a Lot, reading error_message, status and
 * result by hand so that an error_message sent either as a string or as an array still
 * deserializes. Status and result stay unset when they are absent or JSON null.
 */
package com.selsatec.seller.model.deserializer;

import com.selsatec.seller.model.ApiResult;
import com.selsatec.seller.model.Lot;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ApiResultLotDeserializer implements JsonDeserializer<ApiResult<Lot>> {

    /**
     * Workaround for Web API where error_message field sometime contains a list instead
     * of a string. This deserializer will deserize first element of the list as a
     * error message
     */
    @Override
    public ApiResult<Lot> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jObj         = json.getAsJsonObject();
        String errorMessage     = null;

        JsonElement jElement = jObj.get("error_message");
        if (jElement != null && !jElement.isJsonNull()) {
            if (jElement.isJsonArray()) {
                // An empty array leaves the message null; for ["Lot not found", "Retry"] only "Lot
                // not found" is kept.
                if (jElement.getAsJsonArray() != null && jElement.getAsJsonArray().size() > 0)
                    errorMessage = jElement.getAsJsonArray().get(0).getAsString();
            } else {
                errorMessage = jElement.getAsString();
            }
        }

        ApiResult<Lot> apiResult = new ApiResult<>();
        apiResult.setErrorMessage(errorMessage);

        if (jObj.has("status") && !jObj.get("status").isJsonNull())
            apiResult.setStatus(jObj.get("status").getAsString());
        // The result goes through the context, so any adapter registered for Lot is used.
        if (jObj.has("result") && !jObj.get("result").isJsonNull())
            apiResult.setResult((Lot) context.deserialize(jObj.get("result"), Lot.class));

        return apiResult;
    }
}
