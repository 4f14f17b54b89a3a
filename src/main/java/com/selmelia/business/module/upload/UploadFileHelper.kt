/*
 * Uploads a photo given as a string plus extension by handing it to an UploadModel that reports
 * back through the callback.
 */
package com.selmelia.business.module.upload

import kotlin.jvm.JvmStatic

object UploadFileHelper {
    @JvmStatic
    fun getFileServerUrl(photoByte: ByteArray, uploadCallBack: IUploadFileCallBack) {
    }

    @JvmStatic
    fun getFileServerUrl(basePhotoStr: String, extension: String, uploadCallBack: IUploadFileCallBack) {
        val uploadModel = UploadModel(uploadCallBack)
        uploadModel.upLoadFileServer(basePhotoStr, extension)
    }
}
