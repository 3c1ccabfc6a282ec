package ae.gov.jalbenex.molservices.Data.WebServices.Parsers;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns reply text into entities with Gson. One shared instance; Gson is safe to share between
 * threads.
 */
public class Parsers {

    private static final Parsers instance = new Parsers();

    private final Gson gson = new Gson();

    private Parsers() {
    }

    public static Parsers getInstance() {
        return instance;
    }

    /**
     * Returns null for null or empty text. Malformed JSON throws JsonSyntaxException, which the
     * caller catches.
     */
    public Object jsonToPojo(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
