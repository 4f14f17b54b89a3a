/*
 * Keeps one shared Gson, built with HTML escaping off, behind a lazily created singleton, and
 * wraps serialization so failures come back as null instead of exceptions.
 */
package com.selmelia.tutormeetplussdk.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

class JsonHelper private constructor(){
    companion object {
        private var jsonHelper: JsonHelper? = null
        private var gson: Gson? = null

        // Kotlin callers read it as a property; its JVM name keeps clear of getInstance().
        @get:JvmName("instance")
        val instance: JsonHelper
            get() = getInstance()


        /**
         * Both the helper and the Gson are created on first call; since the constructor is
         * private, any instance has gson set before toJson or fromJson run.
         */
        fun getInstance(): JsonHelper {
            if (jsonHelper == null) {
                jsonHelper = JsonHelper()
            }
            if (gson == null) {
                val gsonBuilder = GsonBuilder()
                gsonBuilder.disableHtmlEscaping()
                gson = gsonBuilder.create()
            }
            return jsonHelper!!
        }
    }




    fun toJson(`object`: Any): String? {
        try {
            return gson!!.toJson(`object`)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Failures are printed and reported as null, so callers must check the result.
            return null
        }

    }


    fun fromJson(json:String, zlass: Class<*>): Any? {
        try {
            return gson!!.fromJson(json, zlass)
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }

    }

}
