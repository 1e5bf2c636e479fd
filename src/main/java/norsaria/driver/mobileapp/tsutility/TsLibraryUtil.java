/*
 * Wraps Gson deserialization so that a parse failure returns null instead of throwing. Each
 * overload builds a fresh Gson and converts its input to the requested class. On any Exception it
 * logs the message at info level under the tag "fromJsonSafety" and returns null. The third
 * overload round-trips an object through a JSON string, yielding a new tClass instance built from
 * the serialized fields.
 */
package norsaria.driver.mobileapp.tsutility;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import org.jetbrains.annotations.Nullable;

public class TsLibraryUtil {
    private static final String   TAG    = "TsLibraryUtil";

    /**
     * Null comes back both when parsing fails and when Gson itself yields null, such as for null
     * or empty input, so callers cannot tell the two apart.
     */
    public static <T> T fromJsonSafety(String json, Class<T> tClass) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, tClass);
        } catch (JsonSyntaxException e) {
            Log.i("fromJsonSafety", e.getMessage());
        } catch (Exception e) {
            Log.i("fromJsonSafety", e.getMessage());
        }
        return null;
    }

    public static <T> T fromJsonSafety(JsonElement json, Class<T> tClass) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(json, tClass);
        } catch (JsonSyntaxException e) {
            Log.i("fromJsonSafety", e.getMessage());
        } catch (Exception e) {
            Log.i("fromJsonSafety", e.getMessage());
        }
        return null;
    }

    @Nullable
    public static <T> T fromJsonSafety(@Nullable  T json, Class<T> tClass) {
        try {
            Gson gson = new Gson();
            // Serializing and then parsing builds a copy from only the fields Gson writes; a null
            // input serializes to "null", which parses back to null.
            String ss = gson.toJson(json);
            return gson.fromJson(ss, tClass);
        } catch (JsonSyntaxException e) {
            Log.i("fromJsonSafety", e.getMessage());
        } catch (Exception e) {
            Log.i("fromJsonSafety", e.getMessage());
        }
        return null;
    }

}
