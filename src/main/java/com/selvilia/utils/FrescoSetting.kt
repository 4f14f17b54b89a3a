/*
 * Sets up Fresco's image pipeline to fetch through an OkHttp client that carries
 * HostManager.LOCAL_INTERCEPTOR, with downsampling enabled.
 */
package com.selvilia.utils

import com.ralbevo.androidcore.apisdk.net.retrofit.HostManager
import android.content.Context

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory


import okhttp3.OkHttpClient

/**
 * 初始化Fresco实例
 * @param context 上下文对象
 */
fun initFresco(context: Context) {
    //自定义图片加载网络请求客户端
    val config = OkHttpImagePipelineConfigFactory
            .newBuilder(context, unsafeOkHttpClient)
            .setDownsampleEnabled(true)
            .build()
    Fresco.initialize(context, config)
}

/**
 * 构造OkHttpClient实例
 * @return OkHttpClient实例
 */
val unsafeOkHttpClient: OkHttpClient
    get() {
        // Each read of this property builds and returns a new client, so separate reads never
        // share one instance.
        val builder = OkHttpClient.Builder().addInterceptor(HostManager.LOCAL_INTERCEPTOR)
        return builder.build()
    }
