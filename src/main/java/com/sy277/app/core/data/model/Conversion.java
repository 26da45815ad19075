package com.sy277.app.core.data.model;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class Conversion<T> {
    private final Type type;

    /** type is T itself, as a class or a TypeToken's type, since T is erased at run time. */
    public Conversion(Type type) {
        this.type = type;
    }

    /**
     * Serializes the response to JSON and parses it back, so only fields that survive a Gson round
     * trip carry over.
     */
    public T convert(BaseResponseVo fromValue) {
        Gson gson = new Gson();
        T t = gson.fromJson(gson.toJson(fromValue), type);
        return t;
    }
}
