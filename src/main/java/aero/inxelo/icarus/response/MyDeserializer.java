/*
 * Deserializes a JSON element into the requested type using a new default Gson. Adapters
 * registered on the calling Gson are therefore not applied. A non-object element makes
 * getAsJsonObject throw IllegalStateException.
 */
package aero.inxelo.icarus.response;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class MyDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public T deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        Gson g = new Gson();
        return  g.fromJson(jsonObject, type);
    }
}
