/*
 * Acts as the Gson adapter for every IPoJo reply. deserialize hands the raw JSON to a separate
 * static Gson, which fills the requested class by reflection. It uses each field's SerializedName
 * key, or snake-case naming for a field without one.
 */
package com.garronia.deserialiser;

import com.garronia.json.IPoJo;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Turns a reply into the type it was registered for. It parses with a Gson of its own (same
 * naming as GsonConverterFactory's), since handing the same type back to the context would come
 * back here.
 */
public class RegistrationDeserializer implements JsonDeserializer<IPoJo> {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    @Override
    public IPoJo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // typeOfT is the concrete class the converter was built for, such as BaseError or
        // CampaignResp, so fromJson builds that class rather than the IPoJo interface.
        return GSON.fromJson(json, typeOfT);
    }
}
