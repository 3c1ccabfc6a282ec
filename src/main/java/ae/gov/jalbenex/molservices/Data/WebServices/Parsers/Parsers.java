package ae.gov.jalbenex.molservices.Data.WebServices.Parsers;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns reply text into entities with Gson. One shared instance; Gson is safe to share between
 * threads.
 */
public class Parsers {

    private static Parsers instance;

    private final Gson gson = new Gson();

    private Parsers() {
    }

    public static synchronized Parsers getInstance() {
        if (instance == null)
            instance = new Parsers();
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
