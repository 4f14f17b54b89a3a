/*
 * Helpers for Fresco drawee views: one builds a hierarchy with a separate radius for each corner,
 * and two load a Uri into a SimpleDraweeView. The rounded-hierarchy builder exists three times
 * with the same body: as a top-level function, as a Resources receiver form and as a companion
 * method. One load overload decodes the image at a fixed target size. The other changes the view's
 * height once the final image arrives, so the view keeps that image's aspect ratio. Both load
 * methods only install a new controller; the fetch and any listener callback happen later inside
 * Fresco.
 */
package com.selvilia.view

import android.content.res.Resources
import android.graphics.drawable.Animatable
import android.net.Uri

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.ralbevo.androidcore.utils.TraceLog

/**
 * Fresco加载图片时设置圆角
 * @param res Resource实例
 * @param topLeft 左上角圆角半径
 * @param topRight 右上角圆角半径
 * @param bottomRight 右下角圆角半径
 * @param bottomLeft 左下角圆角半径
 */
fun dealWithRadio(res: Resources, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): GenericDraweeHierarchy {
    val roundingParams = RoundingParams()
    // The radii are given clockwise from the top-left, in the same order as this function's
    // parameters.
    roundingParams.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
    val hierarchy = GenericDraweeHierarchyBuilder(res)
            .build()
    // Rounding is set on the built hierarchy, not the builder, and nothing attaches it to a view;
    // the caller must assign the returned hierarchy to a drawee view.
    hierarchy.roundingParams = roundingParams
    return hierarchy
}

/** Receiver form of [dealWithRadio]. */
@JvmName("dealWithRadioExt")
fun Resources.dealWithRadio(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) = dealWithRadio(this, topLeft, topRight, bottomRight, bottomLeft)

/**
 * The class holds no state of its own; all behaviour lives in the companion object.
 */
class ImageUtil {

    companion object {

    /**
     * JvmStatic covers only dealWithRadioForImage, so Java callers reach the two loadImage
     * overloads through ImageUtil.Companion.
     */
    @JvmStatic
        /**
         * Fresco加载图片时设置圆角
         * @param res Resource实例
         * @param topLeft 左上角圆角半径
         * @param topRight 右上角圆角半径
         * @param bottomRight 右下角圆角半径
         * @param bottomLeft 左下角圆角半径
         */
        fun dealWithRadioForImage(res: Resources, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): GenericDraweeHierarchy {
            val roundingParams = RoundingParams()
            roundingParams.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
            val hierarchy = GenericDraweeHierarchyBuilder(res)
                    .build()
            hierarchy.roundingParams = roundingParams
            return hierarchy
        }

        /**
         * 按目标尺寸加载图片
         * @param uri 图片的Uri对象
         * @param draweeView 加载图片的容器
         * @param width 设置加载的图片的目标宽度
         * @param height 设置加载的图片的目标高度
         */
        fun loadImage(uri: Uri, draweeView: SimpleDraweeView, width: Int, height: Int){
            // ResizeOptions asks Fresco to decode near width by height to save memory; it does not
            // change the view's layout size.
            val request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(ResizeOptions(width, height))
                    .setProgressiveRenderingEnabled(true)//支持图片渐进式加载
                    .setAutoRotateEnabled(true)//如果图片是侧着，可以自动旋转
                    .build()
            // Passing the view's current controller lets Fresco reuse it instead of setting up a
            // fresh one for every load.
            val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(draweeView.controller)
                    .setAutoPlayAnimations(true) //自动播放gif动画
                    .build() as PipelineDraweeController
            draweeView.controller = controller
        }
        /**
         * 动态适应屏幕分辨率高度自适应高度的方法
         * @param uri 图片的Uri对象
         * @param draweeView 加载图片的容器
         * @param imageWidth 设置加载的图片的目标宽度
         */
        fun loadImage(uri: Uri, draweeView: SimpleDraweeView, imageWidth: Int){
            // These layout params are read now and changed later in the callback, so the view must
            // already have them when this is called.
            val layoutParams = draweeView.layoutParams
            val controllerListener = object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    TraceLog.i("")
                    // If imageInfo is null, the layout is left as it was.
                    imageInfo?.apply {
                        val imageHeight = this.height
                        val sourceWidth = this.width

                        layoutParams.width = (imageWidth)
                        // The height is scaled to match imageWidth; for example, imageWidth 720
                        // with a 1080x1920 image gives 720*1920/1080 = 1280.
                        layoutParams.height = (imageWidth * imageHeight / sourceWidth.toFloat()).toInt()
                        draweeView.layoutParams = layoutParams
                    }
                }
                // Progressive frames are only logged, so the view is resized just once, from the
                // final image.
                override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {
                    TraceLog.i("Intermediate image received")
                }
            }
            // Unlike the sized overload, this request has no resize options.
            val controller = Fresco.newDraweeControllerBuilder()
                    .setControllerListener(controllerListener)
                    .setUri(uri)
                    .build()
            draweeView.controller = controller
        }


    }
}
