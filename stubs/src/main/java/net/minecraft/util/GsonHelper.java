// Host stand-in, not the real GsonHelper: only what the mod calls, written from its calls.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import java.io.Reader;

/** Typed reads of JSON members; a missing member without a default, or one of the wrong type, throws JsonSyntaxException. */
public class GsonHelper {
    public static boolean isStringValue(JsonObject o, String key) { return o.get(key) instanceof JsonPrimitive p && p.isString(); }

    public static JsonObject convertToJsonObject(JsonElement e, String name) {
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + e);
    }
    public static JsonObject getAsJsonObject(JsonObject o, String key) { return convertToJsonObject(require(o, key), key); }
    public static JsonObject getAsJsonObject(JsonObject o, String key, JsonObject fallback) { return o.has(key) ? getAsJsonObject(o, key) : fallback; }
    public static JsonArray getAsJsonArray(JsonObject o, String key) {
        JsonElement e = require(o, key);
        if (e.isJsonArray()) return e.getAsJsonArray();
        throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
    }

    public static String convertToString(JsonElement e, String name) {
        if (e instanceof JsonPrimitive p && (p.isString() || p.isNumber() || p.isBoolean())) return p.getAsString();
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + e);
    }
    public static String getAsString(JsonObject o, String key) { return convertToString(require(o, key), key); }
    public static String getAsString(JsonObject o, String key, String fallback) { return o.has(key) ? getAsString(o, key) : fallback; }

    /**
     * Only boolean and string primitives pass here, so a number throws. The game's
     * convertToBoolean accepts any primitive and reads a number as false.
     */
    public static boolean convertToBoolean(JsonElement e, String name) {
        if (e instanceof JsonPrimitive p && (p.isBoolean() || p.isString())) return p.getAsBoolean();
        throw new JsonSyntaxException("Expected " + name + " to be a Boolean, was " + e);
    }
    public static boolean getAsBoolean(JsonObject o, String key) { return convertToBoolean(require(o, key), key); }
    public static boolean getAsBoolean(JsonObject o, String key, boolean fallback) { return o.has(key) ? getAsBoolean(o, key) : fallback; }

    private static Number number(JsonElement e, String name) {
        if (e instanceof JsonPrimitive p && p.isNumber()) return p.getAsNumber();
        throw new JsonSyntaxException("Expected " + name + " to be a number, was " + e);
    }
    public static float getAsFloat(JsonObject o, String key) { return number(require(o, key), key).floatValue(); }
    public static float getAsFloat(JsonObject o, String key, float fallback) { return o.has(key) ? getAsFloat(o, key) : fallback; }
    public static int getAsInt(JsonObject o, String key) { return number(require(o, key), key).intValue(); }
    public static int getAsInt(JsonObject o, String key, int fallback) { return o.has(key) ? getAsInt(o, key) : fallback; }
    public static double getAsDouble(JsonObject o, String key) { return number(require(o, key), key).doubleValue(); }
    public static double getAsDouble(JsonObject o, String key, double fallback) { return o.has(key) ? getAsDouble(o, key) : fallback; }

    /**
     * Gson's JsonParser reads leniently, so input that the game's strict GsonHelper.parse rejects,
     * such as comments or unquoted names, can pass here in both overloads.
     */
    public static JsonObject parse(String json) { return convertToJsonObject(JsonParser.parseString(json), "json"); }
    public static JsonObject parse(Reader json) { return convertToJsonObject(JsonParser.parseReader(json), "json"); }

    private static JsonElement require(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key + ", expected to find a value");
        return e;
    }
}
