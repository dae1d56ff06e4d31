package com.jalsario.catapult.database.converter;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores a catapult's damage list in one TEXT column as a JSON array, e.g. "[10,15]". Null is kept
 * as null both ways, so a missing list is stored as SQL NULL.
 */
public class DamageConverter {

    private static final Type INTEGER_LIST_TYPE = new TypeToken<List<Integer>>() {
    }.getType();

    @TypeConverter
    public static List<Integer> stringToIntegerList(String data) {
        if (data == null) {
            return null;
        }
        return new Gson().fromJson(data, INTEGER_LIST_TYPE);
    }

    @TypeConverter
    public static String IntegerListToString(List<Integer> list) {
        if (list == null) {
            return null;
        }
        return new Gson().toJson(list);
    }
}
