/*
 * Feeds JSON through the converter the loaders build: GsonConverterFactory with
 * RegistrationDeserializer registered for one type. It checks that snake_case keys reach the model
 * getters and that absent keys leave fields null. It also checks that a type other than the
 * registered one still parses, with a city list that can grow.
 */
package com.garronia.deserialiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garronia.json_model.cities.CitiesResp;
import com.garronia.json_model.login.LoginResponse;
import com.garronia.json_model.register_response.RegiterationResponse;
import com.garronia.json_model.user_info.UserInfoResponse;
import com.garronia.rest.GsonConverterFactory;

import org.junit.Test;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

/**
 * Replies go through the converter the loaders build: GsonConverterFactory with the
 * RegistrationDeserializer registered for one type.
 */
public class RegistrationDeserializerTest {

    /**
     * registered is the type the deserializer is bound to; asked is the type the reply is read as,
     * and the two may differ.
     */
    private static Object convert(Type registered, Type asked, String json) throws Exception {
        GsonConverter converter =
                GsonConverterFactory.getGsonConverter(registered, new RegistrationDeserializer());
        // The bytes are UTF-8 encoded and the MIME type declares that charset, so the converter
        // decodes them the same way.
        return converter.fromBody(new TypedByteArray("application/json; charset=UTF-8",
                json.getBytes(StandardCharsets.UTF_8)), asked);
    }

    @Test
    public void loginReplyGivesUserAndBothTokenKeys() throws Exception {
        LoginResponse login = (LoginResponse) convert(LoginResponse.class, LoginResponse.class,
                "{\"status_code\":\"200\",\"message\":\"Welcome\",\"oauth\":\"t1\",\"oauth_token\":\"t1\","
                        + "\"user\":{\"id\":42,\"country_code\":\"+91\",\"invite_message\":\"Join me\","
                        + "\"referrer_url\":\"http://invite/42\"}}");
        assertEquals("200", login.getStatusCode());
        // The oauth and oauth_token keys fill separate fields, each read through its own getter.
        assertEquals("t1", login.getoAuthToken());
        assertEquals("t1", login.getoAuth());
        // The id is compared through String.valueOf, so the check holds whatever type getId
        // returns.
        assertEquals("42", String.valueOf(login.getUser().getId()));
        assertEquals("+91", login.getUser().getCountryCode());
        assertEquals("Join me", login.getUser().getInviteMessage());
        assertEquals("http://invite/42", login.getUser().getReferrerUrl());
    }

    @Test
    public void replyWithoutOptionalFieldsLeavesThemNull() throws Exception {
        LoginResponse login = (LoginResponse) convert(LoginResponse.class, LoginResponse.class,
                "{\"status_code\":\"400\",\"message\":\"Wrong password\"}");
        assertEquals("400", login.getStatusCode());
        assertEquals("Wrong password", login.getMessage());
        // A reply with only status_code and message leaves the token fields and the nested user
        // null, rather than empty objects.
        assertNull(login.getoAuth());
        assertNull(login.getoAuthToken());
        assertNull(login.getUser());

        // Same converter setup, bound to and read as UserInfoResponse; a user object lacking email
        // gives a null email.
        UserInfoResponse info = (UserInfoResponse) convert(UserInfoResponse.class,
                UserInfoResponse.class, "{\"status_code\":\"200\",\"oauth\":\"t2\","
                        + "\"user\":{\"mobile_num\":\"9876543210\",\"country_code\":\"91\"}}");
        assertEquals("t2", info.getoAuth());
        assertEquals("9876543210", info.getUser().getMobileNum());
        assertNull(info.getUser().getEmail());
    }

    @Test
    public void typeOtherThanTheRegisteredOneStillParses() throws Exception {
        // As BaseApi.getCities: the converter registered for RegiterationResponse reads CitiesResp.
        CitiesResp cities = (CitiesResp) convert(RegiterationResponse.class, CitiesResp.class,
                "{\"status_code\":\"200\",\"oauth\":\"t3\",\"cities\":{\"cityname\":[\"Pune\",\"Delhi\"]}}");
        assertEquals("t3", cities.getoAuth());
        // The list must be a mutable ArrayList: inserting at index 0 on a fixed-size list would
        // throw.
        assertTrue(cities.getCities().getCityname() instanceof ArrayList);
        cities.getCities().getCityname().add(0, "Select city");
        // Two parsed cities plus the inserted entry make three.
        assertEquals(3, cities.getCities().getCityname().size());
    }
}
