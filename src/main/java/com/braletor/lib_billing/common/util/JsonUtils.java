package com.braletor.lib_billing.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

public class JsonUtils {

    public JSONObject toJson(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Fills the String and int fields of a new T from the JSON keys of their names in snake case
     * (cpOrderId from "cp_order_id"); null when the text is not a JSON object.
     */
    public static <T> T fromJson(String text, Class<T> clazz) {
        try {
            JSONObject json = new JSONObject(text);
            T bean = clazz.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                String key = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT);
                if (Modifier.isStatic(field.getModifiers()) || !json.has(key)) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getType() == int.class) {
                    field.setInt(bean, json.getInt(key));
                } else {
                    field.set(bean, json.getString(key));
                }
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
