package com.sy277.app.core.data.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Conversion<T> {
    /**
     * Serializes the response to JSON and parses it back, so only fields that survive a Gson round
     * trip carry over.
     */
    public T convert(BaseResponseVo fromValue) {
        Gson gson = new Gson();
        T t = gson.fromJson(gson.toJson(fromValue), new TypeToken<T>() {
        }.getType());
        return t;
    }
}
