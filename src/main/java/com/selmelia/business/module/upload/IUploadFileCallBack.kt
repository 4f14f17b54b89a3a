/*
 * UploadModel calls getFileUrl with a non-empty URL, or onFailed with a status.
 */
package com.selmelia.business.module.upload

import com.ralbevo.androidcore.apisdk.http.Entry

interface IUploadFileCallBack {
    fun getFileUrl(fileUrl: String?)
    fun onFailed(paramStatus: Entry.Status)
}
