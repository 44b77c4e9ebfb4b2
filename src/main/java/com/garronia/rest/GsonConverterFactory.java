/*
 * Creates a Retrofit GsonConverter whose Gson maps camelCase Java fields to
 * lower_case_with_underscores JSON keys and sends one given type through a custom deserializer.
 */
package com.garronia.rest;

import com.garronia.json.IPoJo;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.lang.reflect.Type;

import retrofit.converter.GsonConverter;

/*
    * GsonConverterFactory gives the Gson Converter based on json response type
*/
public class GsonConverterFactory {

    public static GsonConverter getGsonConverter(final Type typeClass
            , JsonDeserializer<IPoJo> deserializer) {

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(typeClass, deserializer)
                .create();

        return new GsonConverter(gson);
    }
}
