/*
 * Callback through which the presenter hands the view material page data and MP3 data; either
 * argument may be null.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.views;

import com.ralbevo.vipmobile.phone.app.data.MaterialData;
import com.ralbevo.vipmobile.phone.app.data.projectup.MaterialMp3Data;

public interface IMaterialPreviewFragment {
    /**
     * 获取材料返回
     * @param data
     * @param materialMp3Data
     */
    void onGetMaterial(MaterialData.DataBean data, MaterialMp3Data materialMp3Data);
}
