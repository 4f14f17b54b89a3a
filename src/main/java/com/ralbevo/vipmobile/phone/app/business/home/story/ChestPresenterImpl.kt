/*
 * Loads more free-resource data for a list of type codes and reports progress and results to an
 * IChestView. getChestMoreData shows loading, wraps the codes in a FreeResourceBody, and enqueues
 * the request. Each outcome hides loading before it passes on either the body or the error status.
 */
package com.ralbevo.vipmobile.phone.app.business.home.story

import com.ralbevo.androidcore.apisdk.http.Entry
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceBody
import com.ralbevo.vipmobile.phone.app.data.freeresource.FreeResourceCa
import com.ralbevo.vipmobile.phone.app.model.retrofit.freeResource.RetFressResource
import retrofit2.Call
import retrofit2.Response

/**
 * The view is a nullable var, so setting it to null stops later callbacks from reaching any view.
 */
class ChestPresenterImpl(var iChestView: IChestView?): IChestPresenter {

    override fun getChestMoreData(types: ArrayList<Int>?) {
        iChestView?.showLoading()
        val params = FreeResourceBody()
        params.type = types
        val chestMoreCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance().
                        getGreenDayService(RetFressResource::class.java).
                        getFreeRespurceMoreData(params)
        )
        chestMoreCall.enqueue(object : RetrofitCallBack<FreeResourceCa>(){
            override fun onTaskDone(call: Call<FreeResourceCa>?, response: Response<FreeResourceCa>) {
                iChestView?.hideLoading()
                // body() can be null, and it is passed on unchanged because notifyDataSetChanged
                // accepts null.
                val bodyObj = response.body()
                iChestView?.notifyDataSetChanged(bodyObj)
            }

            override fun onTaskError(call: Call<FreeResourceCa>?, status: Entry.Status?) {
                iChestView?.hideLoading()
                iChestView?.onError(status)
            }
        })
    }

}
