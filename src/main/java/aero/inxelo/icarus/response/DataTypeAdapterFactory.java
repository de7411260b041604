/*
 * Gson factory that strips a "data" envelope from JSON before parsing any type. It reads the input
 * into a tree. If the tree is an object whose "data" member is an array or object, that member
 * takes its place, and the delegate adapter parses the result. Writing is passed to the delegate
 * unchanged, so output is never wrapped. For example, {"data":[1,2]} read as a list gives [1,2].
 */
package aero.inxelo.icarus.response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DataTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, so the delegate never calls back into this
        // adapter and recursion is avoided.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }
            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);
                // Any object with a "data" member of array or object type is unwrapped, even when
                // "data" is a real field of the target type.
                if (tree.isJsonObject()) {
                    JsonObject object = tree.getAsJsonObject();
                    if(object.has("data") && object.get("data").isJsonArray())
                        tree = object.get("data");
                }
                // Reached with an object only if the first check did not swap in an array, so at
                // most one "data" level is ever removed.
                if(tree.isJsonObject()) {
                    JsonObject object = tree.getAsJsonObject();
                    if(object.has("data") && object.get("data").isJsonObject())
                        tree =object.get("data");
                }
                return delegate.fromJsonTree(tree);
            }
        }.nullSafe();
    }
}
