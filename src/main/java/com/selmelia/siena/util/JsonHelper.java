/*
 * Keeps one shared Gson, built with HTML escaping disabled, behind a lazily created singleton.
 * getInstance must run before toJson or fromJson, because only getInstance creates that Gson. Both
 * conversions print any exception and return null instead of throwing.
 */
package com.selmelia.siena.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json 處理的Helper 
 */
public class JsonHelper {
    private static JsonHelper jsonHelper;
    private static Gson gson;

    private JsonHelper(){}

    public static JsonHelper getInstance(){
        if(jsonHelper == null){
            jsonHelper = new JsonHelper();
        }
        // Checked apart from the instance, so the Gson is built on the first getInstance call.
        if(gson == null){
            gson = new GsonBuilder().disableHtmlEscaping().create();
        }
        return jsonHelper;
    }


    /**
     * 將object轉成json字串
     */
    public String toJson(Object object){
        String result = null;
        try {
            result = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 將json轉換成class的物件
     */
    public Object fromJson(String json, Class<?> clazz){
        Object result = null;
        try {
            result = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
