/*
 * Writes the country list as JSON to a private app file with Gson and reads it back. saveToFile
 * replaces any earlier file. readFromFile returns null when there is no file or it can't be read
 * or parsed, so callers must handle null.
 */
package com.garronia.utilities;

import android.content.Context;

import com.garronia.json_model.CountryCode.CountryCodeResp;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Keeps the country list in the app's private storage, as the reply's JSON.
 */
public class FileOperations {

    private static final String FILE_NAME = "country_codes.json";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void saveToFile(Context context, CountryCodeResp countryCodeResp) {
        try {
            Writer writer = new OutputStreamWriter(
                    context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), UTF_8);
            try {
                new Gson().toJson(countryCodeResp, writer);
            } finally {
                // Closing in finally flushes the buffered JSON into the file, and releases the
                // file even when toJson throws.
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The saved country list, or null when none was saved or it can't be read. */
    public static CountryCodeResp readFromFile(Context context) {
        try {
            Reader reader = new InputStreamReader(context.openFileInput(FILE_NAME), UTF_8);
            try {
                // Gson returns null for an empty file, which reaches the caller as null too.
                return new Gson().fromJson(reader, CountryCodeResp.class);
            } finally {
                reader.close();
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
