package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.presenter;

/**
 * Contract between the material preview screen and the code that loads its data.
 */
public interface IMaterialPreviewPresenter {

    /**
     *  get materil data from remote service
     * @param materialId
     * @param periodId
     * @param courseType
     */
    void getMaterial(String materialId, int periodId , int courseType);

    /**
     *  onstop method for presenter
     */
    void onStop();
}
