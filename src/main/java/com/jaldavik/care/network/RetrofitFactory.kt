package com.jaldavik.care.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class RetrofitFactory {

    fun <T> createService(serviceType: Class<T>): T {
        // Retrofit requires the base URL to end with "/"; the setting care.zone.url may point it at
        // another server. Each call builds a new client and a new Retrofit instance.
        return Retrofit.Builder()
                .client(buildClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("care.zone.url", "https://zone.carrier.example/"))
                .build()
                .create(serviceType)
    }

    private fun buildClient(): OkHttpClient {
        // Passes each request through unchanged.
        val bodyInterceptor = Interceptor { chain ->
            chain.proceed(chain.request())
        }

        // Connect, write and read each wait up to 45 seconds, so one slow request can take about
        // 135 seconds in total.
        return OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(bodyInterceptor).build()
    }
}
