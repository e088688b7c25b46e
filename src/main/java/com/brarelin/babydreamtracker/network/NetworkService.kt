/*
 * Retrofit API whose one call fetches a Dream list from the latest path under a base URL; the
 * Factory builds it with a Gson converter.
 */
package com.brarelin.babydreamtracker.network

import com.brarelin.babydreamtracker.database.Dream
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

interface NetworkService {

    @get:GET("latest")
    val getEntities: Call<List<Dream>>

    object Factory {
        // A new Retrofit is built on every call, and baseUrl throws unless the url's path ends in
        // a slash.
        fun getAuthRetrofitService(url: String): NetworkService? {
            return Retrofit.Builder()
                .baseUrl(url)
                // Only the @Expose fields of Dream are read.
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .build()
                .create(NetworkService::class.java)
        }
    }
}
