/*
 * Stand-in for the vendored JSON library's JSONObject (package ...Parsers.json), with the members
 * the app calls. Written for this project: it keeps a Gson JsonObject and throws the unchecked
 * JSONException.
 */
package ae.gov.jalbenex.molservices.Data.WebServices.Parsers.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class JSONObject {

    final JsonObject json;

    public JSONObject() {
        this(new JsonObject());
    }

    JSONObject(JsonObject json) {
        this.json = json;
    }

    /**
     * Takes strings, numbers, booleans, JSONObject and JSONArray; a null value removes the key.
     */
    public JSONObject put(String key, Object value) {
        if (value == null)
            json.remove(key);
        else
            json.add(key, toElement(value));
        return this;
    }

    public String getString(String key) {
        return primitive(key).getAsString();
    }

    public int getInt(String key) {
        try {
            return primitive(key).getAsInt();
        } catch (NumberFormatException e) {
            throw new JSONException("JSONObject[\"" + key + "\"] is not an int.", e);
        }
    }

    public long getLong(String key) {
        try {
            return primitive(key).getAsLong();
        } catch (NumberFormatException e) {
            throw new JSONException("JSONObject[\"" + key + "\"] is not a long.", e);
        }
    }

    /**
     * A boolean, or the string "true" or "false" in any case.
     */
    public boolean getBoolean(String key) {
        JsonPrimitive value = primitive(key);
        if (value.isBoolean())
            return value.getAsBoolean();
        if (value.isString() && (value.getAsString().equalsIgnoreCase("true") || value.getAsString().equalsIgnoreCase("false")))
            return value.getAsString().equalsIgnoreCase("true");
        throw new JSONException("JSONObject[\"" + key + "\"] is not a Boolean.");
    }

    @Override
    public String toString() {
        return json.toString();
    }

    private JsonPrimitive primitive(String key) {
        JsonElement value = json.get(key);
        if (value == null)
            throw new JSONException("JSONObject[\"" + key + "\"] not found.");
        if (!value.isJsonPrimitive())
            throw new JSONException("JSONObject[\"" + key + "\"] is not a value.");
        return value.getAsJsonPrimitive();
    }

    static JsonElement toElement(Object value) {
        if (value == null)
            return JsonNull.INSTANCE;
        if (value instanceof JSONObject)
            return ((JSONObject) value).json;
        if (value instanceof JSONArray)
            return ((JSONArray) value).json;
        if (value instanceof Number)
            return new JsonPrimitive((Number) value);
        if (value instanceof Boolean)
            return new JsonPrimitive((Boolean) value);
        if (value instanceof Character)
            return new JsonPrimitive((Character) value);
        // Any other type, a Map or a collection among them, is stored here as its toString() text,
        // whereas org.json writes a Map as an object and a collection as an array.
        return new JsonPrimitive(value.toString());
    }
}
