package com.bellanex.mysteryboxes.compiled.utils;

import com.google.gson.Gson;
import com.bellanex.mysteryboxes.compiled.NbtApiException;

/**
 * Used to make Gson objects available in NMS and Utility
 * That way no one has to include the Gson library inside their projects
 */
@Deprecated
public class GsonWrapper {
    private GsonWrapper() {
    }

    /**
     * One instance is shared by every caller. overwriteGsonInstance replaces it for all later
     * calls.
     */
    private static Gson gson = new Gson();

    /**
     * Get the json string for an object, using the provided Gson instance
     *
     * @param object Object to jsonify
     * @return A jsonified representation of the object
     */
    public static String getString(Object object) {
        return gson.toJson(object);
    }

    /**
     * Overwrite the default GsonInstance
     * By using this, you will overwrite the Gson instance of NBT-API
     * NBT-API will then use the new Gson instance whenever it is getting used
     *
     * @param gson New Gson instance
     */
    public static void overwriteGsonInstance(Gson gson) {
        GsonWrapper.gson = gson;
    }

    /**
     * Deserialize a json string into a wanted object. Always prefer this instead of directly importing Gson
     *
     * @param json  Json string
     * @param clazz Target class
     * @return An object of provided clazz
     */
    public static <T> T deserializeJson(String json, Class<T> clazz) {
        try {
            // A null json string returns null instead of being handed to Gson.
            if (json == null)
                return null;
            return clazz.cast(gson.fromJson(json, clazz));
        } catch (Exception ex) {
            // Parse and cast failures are wrapped, so callers only handle NbtApiException.
            throw new NbtApiException("Error while converting json to " + clazz.getName(), ex);
        }
    }

}
