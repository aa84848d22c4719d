/*
 * Loads a key=value text file from the app's assets into a JSONObject whose values are all
 * strings, skipping blank lines and lines whose first character is '#'.
 */
package com.sysaria.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertiesReader {

    private static final String lineSeparator = System.getProperty("line.separator");
    private static int bufferSize = 8192;

    public static JSONObject readAssetProperties(Context context, String propertyName) {
        InputStream stream = null;
        JSONObject object = null;
        try {
            // If the asset cannot be opened, the object has not been created yet, so the method
            // returns null; a read error later returns the keys gathered so far.
            stream = context.getAssets().open(propertyName);
            BufferedReader br = new BufferedReader(new InputStreamReader(stream));
            String line;
            object = new JSONObject();
            while ((line = br.readLine()) != null) {
                if (TextUtils.isEmpty(line) || line.startsWith("#")) {
                    continue;
                }
                // Splits at the first '=' only, so "url=a=b" gives key "url" and value "a=b"; a
                // line with no '=' is skipped, and a repeated key keeps its last value.
                String[] kvPair = line.split("=", 2);
                if (kvPair.length > 1) {
                    try {
                        object.putOpt(kvPair[0].trim(), kvPair[1].trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            stream.close();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return object;
    }
}
