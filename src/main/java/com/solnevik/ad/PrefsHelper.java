/*
 * Besides plain typed getters and setters, provides four encodings for compound values. Integer,
 * long and string lists are stored as a count under the key plus one entry per element under the
 * key followed by its index. Maps of String to Integer go through Java serialization and Base64
 * into a string. Arbitrary objects and lists go through Gson as JSON strings. Each getter falls
 * back to a default, an empty list or null when the key is missing, so callers must tell "absent"
 * apart from a real stored value themselves.
 */
package com.solnevik.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers over one SharedPreferences file named by PREF_NAME, opened in private mode.
 * Every method reads the field on each call, so changing it switches all of them to another file.
 * Writes use commit, which blocks until the write is done and returns whether it succeeded.
 */
public class PrefsHelper {
    /** 保存在手机里面的文件名 */
    public static String PREF_NAME = "Bird";

    /**
     * 清除文件的所有数据
     */
    public static void clearPrefs(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the file, including list counts, element entries and encoded maps;
        // the commit result is dropped.
        editor.clear();
        editor.commit();
    }

    /**
     * set string
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Per the SharedPreferences contract, a null value removes the key rather than storing
        // null.
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * get float
     */
    public static float getFloat(Context context, String key) {
        // A stored -1 cannot be told apart from a missing key here; use getFloatOr with another
        // default when -1 is meaningful.
        return getFloatOr(context, key, -1);
    }

    public static float getFloatOr(Context context, String key, float defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type,
        // which applies to every typed getter here.
        return sp.getFloat(key, defValue);
    }

    /**
     * set float
     */
    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

        /**
         *
         * 功能描述：存储一个集合
         * @param key 标识集合
         */
        public static boolean putIntList(Context context, String key, List<Integer> list) {
            SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // Example: key "ids" with [7, 9] writes "ids"=2, "ids0"=7 and "ids1"=9 in one commit.
            // Element keys are plain concatenations in the same file as every other key.
            editor.putInt(key, list.size()); // 保存集合大小
            for (int i = 0; i < list.size(); i++) {
                // A shorter list written later leaves the old higher-index entries in place;
                // readers stop at the stored count, so they are ignored.
                editor.putInt(key + i, list.get(i)); // 保存元素
            }
            return editor.commit();
        }


    /**
     *
     * 功能描述：获取一个集合
     * @param key 标识集合
     */

    public static List<Integer> getIntList(Context context, String key) {
        List<Integer> list = new ArrayList<Integer>();
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // A missing count reads as 0, so an absent list comes back as a new empty list and never
        // as null.
        int size = preferences.getInt(key, 0);
        for (int i = 0; i < size; i++) {
            // A missing element entry reads as 0, so the result always has exactly the stored
            // count of items.
            list.add(preferences.getInt(key + i, 0));
        }

        return list;
        }

    /**
     *
     * 功能描述：存储一个集合
     * @param key 标识集合
     */
    public static boolean putLongList(Context context, String key, List<Long> list) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Same layout as putIntList; the count is still an int while the elements are longs.
        editor.putInt(key, list.size()); // 保存集合大小
        for (int i = 0; i < list.size(); i++) {
            editor.putLong(key + i, list.get(i)); // 保存元素
        }
        return editor.commit();
    }


    /**
     *
     * 功能描述：获取一个集合
     * @param key 标识集合
     */

    public static List<Long> getLongList(Context context, String key) {
        List<Long> list = new ArrayList<Long>();
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        int size = preferences.getInt(key, 0);
        for (int i = 0; i < size; i++) {
            // A missing element entry reads as 0L.
            list.add(preferences.getLong(key + i, 0));
        }

        return list;
    }

    /**
     * Unlike the other methods this is an instance method, so callers need a PrefsHelper object.
     */
    public <T> void putJsonList(Context context, String key, List<T> list) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A null or empty list writes nothing and leaves any earlier value under the key
        // unchanged.
        if(list != null && list.size() > 0) {
            String json = new Gson().toJson(list);
            editor.putString(key, json);
            editor.commit();
        }
    }

    public  <T> List<T> getJsonList(Context context, String key, Class<T> clazz) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        List<T> list =new ArrayList<T>();
        // A missing key returns the new empty list; a stored value goes to Gson.
        String json = preferences.getString(key, null);
        if (json == null){
            return list;
        }
        Gson gson = new Gson();
        // The parameterized type makes Gson build elements as clazz. A plain List type would yield
        // Gson's generic map objects. Malformed JSON makes Gson throw.
        list = gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        return list;
    }

    /**
     *
     * 功能描述：存储一个集合
     * @param key 标识集合
     */
    public static boolean putStringList(Context context, String key, List<String> list) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Same count-plus-entries layout as putIntList, with string elements.
        editor.putInt(key, list.size()); // 保存集合大小
        for (int i = 0; i < list.size(); i++) {
            editor.putString(key + i, list.get(i)); // 保存元素
        }
        return editor.commit();
        }

    /**
     *
     * 功能描述：获取一个集合
     * @param key 标识集合
     */

    public static List<String> getStringList(Context context, String key) {
        List<String> list = new ArrayList<String>();
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        int size = preferences.getInt(key, 0);
        for (int i = 0; i < size; i++) {
            // A missing element entry becomes a null item, so the list length still matches the
            // stored count.
            list.add(preferences.getString(key + i, null));
        }

        return list;
    }

    public static String encodeMap(HashMap<String, Integer> map)
            throws IOException {

        String result = null;
        ObjectOutputStream objectOutputStream;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        // Java serialization writes the HashMap with its entries; the bytes are then Base64 text
        // so they fit in a string preference.
        objectOutputStream.writeObject(map);
        result = new String(Base64.encode(byteArrayOutputStream.toByteArray(),
                Base64.DEFAULT));
        objectOutputStream.close();
        return result;

    }

    @SuppressWarnings("unchecked")
    public static HashMap<String, Integer> decodeMap(String map)
            throws StreamCorruptedException, IOException, ClassNotFoundException {
        byte[] bytes;
        ByteArrayInputStream byteArrayInputStream;
        ObjectInputStream objectInputStream;
        HashMap<String, Integer> returnMap;
        // Base64.DEFAULT on both sides keeps encodeMap and decodeMap symmetric; decoding ignores
        // the line breaks that DEFAULT encoding adds.
        bytes = Base64.decode(map.getBytes(), Base64.DEFAULT);
        byteArrayInputStream = new ByteArrayInputStream(bytes);
        objectInputStream = new ObjectInputStream(byteArrayInputStream);
        // The generic types are not checked by the cast; keys or values of other types surface
        // only when the map is used.
        returnMap = (HashMap<String, Integer>) objectInputStream.readObject();
        objectInputStream.close();
        return returnMap;
    }

    public static boolean putMap(Context context, String key, HashMap<String, Integer> value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            // If encoding throws, the key keeps its old value and the returned flag reflects only
            // the commit.
            editor.putString(key, encodeMap(value));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return editor.commit();
    }

    public static HashMap<String, Integer> getMap(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key yields "", which decodes to zero bytes. The ObjectInputStream constructor
        // then throws EOFException, caught as IOException below, so the method returns null.
        String json = preferences.getString(key, "");
        try {
            return decodeMap(json);
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void putJson(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Gson writes a null object as the text "null".
        String json = new Gson().toJson(object);
        editor.putString(key, json).commit();
    }

    public static <T> T getJson(Context context, String key, Class<T> c) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing key yields "", and Gson returns null for empty input, so callers get null
        // rather than an exception.
        String json = preferences.getString(key, "");
        return new Gson().fromJson(json, c);
    }

    /**
     * get string
     */
    public static String getStringOr(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * set int
     */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * get int
     */
    public static int getInt(Context context, String key) {
        // -1 is the default for a missing key, as in getFloat.
        return getIntOr(context, key, -1);
    }

    /**
     * get string
     */
    public static String getString(Context context, String key) {
        return getStringOr(context, key, null);
    }

    /**
     * set long
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }


    /**
     * get int
     */
    public static int getIntOr(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * get long
     */
    public static long getLong(Context context, String key) {
        // -1 is the default for a missing key, as in getFloat.
        return getLongOr(context, key, -1);
    }

    public static long getLongOr(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * set boolean
     */
    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * get boolean
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static boolean getFlag(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

}
