/*
 * Shows each material image as one swipeable, zoomable page, sized and filled from a
 * MaterialData.DataBean. For each page, instantiateItem inflates the item layout, sets the URL on
 * the PhotoView, and also fetches the decoded bitmap through the Fresco pipeline. The pipeline
 * callback copies the bitmap into an ImgBeanHolder and posts it to an ImageHander on the main
 * looper. That handler puts the bitmap on the PhotoView and hides the page's progress wheel. Taps
 * on any page go to the single OnImageTapListener, if one is set.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.data.MaterialData;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Material图片滑动显示Adapter
 */

public class MaterialPagerAdapter extends PagerAdapter {

    /**
     * Supplies both the page count (getMaterialNum) and the per-position URL list, so every
     * position below that count must have an entry in getMaterialUrl().
     */
    private MaterialData.DataBean materialData;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Created on the first instantiateItem call and then shared by every page; bound to the main
     * looper so view updates run on the UI thread.
     */
    private ImageHander imageHander;

    private OnImageTapListener onImageTapListener;

    public MaterialPagerAdapter(Context context, MaterialData.DataBean materialData) {
        this.materialData = materialData;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * 设置图片点击监听
     *
     * @param onImageTapListener
     */
    public void setOnPhotoTapListener(OnImageTapListener onImageTapListener) {
        // Read at tap time rather than copied into each page, so a listener set after pages exist
        // still receives taps.
        this.onImageTapListener = onImageTapListener;
    }

    @Override
    public int getCount() {
        // Page count comes from getMaterialNum, not from the size of the URL list.
        return materialData.getMaterialNum();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached here because the view is added to the container explicitly just before it
        // is returned.
        View view = layoutInflater.inflate(R.layout.item_material_preview, container, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoView);
        final ProgressWheel progressBar = (ProgressWheel) view.findViewById(R.id.progress_wheel);

        // Stays visible until ImageHander handles this page's message.
        progressBar.setVisibility(View.VISIBLE);

        photoView.setImageURI(Uri.parse(materialData.getMaterialUrl().get(position)));
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Null check lets taps be ignored until setOnPhotoTapListener has been called.
                if (onImageTapListener != null) {
                    onImageTapListener.onTap();
                }
            }
        });

        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(materialData.getMaterialUrl().get(position)))
                .setProgressiveRenderingEnabled(true)
                .build();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Passes the context as the caller context of the request; the result arrives through the
        // subscriber below.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);

        if (imageHander == null) {
            imageHander = new ImageHander(Looper.getMainLooper());
        }

        // CallerThreadExecutor runs the callback on whichever thread delivers the result, so view
        // work is handed to imageHander instead of being done here.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {

                ImgBeanHolder imgBeanHolder = new ImgBeanHolder();
                imgBeanHolder.imageView = photoView;
                // The pipeline releases its bitmap after this callback, so the UI thread gets a copy.
                imgBeanHolder.bitmap = bitmap == null ? null : bitmap.copy(
                        bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                // Carried along even when the bitmap is null, so the handler can still hide the
                // wheel.
                imgBeanHolder.progressBar = progressBar;

                // No what code is set, because ImageHander treats every message as an
                // ImgBeanHolder.
                Message msg = new Message();
                msg.obj = imgBeanHolder;

                imageHander.sendMessage(msg);
            }

            // Nothing is posted on failure, so the page keeps its progress wheel and whatever
            // setImageURI displays.
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());

        // Follows the PagerAdapter contract: the view itself is added and returned as the page's
        // key object.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view returned by instantiateItem; the cast requires the item layout's
        // root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its own key.
        return view == ((RelativeLayout) object);
    }

    /**
     * Static, so it holds no reference to the adapter; each message names its own target views.
     */
    private static class ImageHander extends Handler {

        public ImageHander(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ImgBeanHolder holder = (ImgBeanHolder) msg.obj;
            // Skips the bitmap update when the copy is null, for example on a null pipeline
            // result, but still hides the wheel below.
            if (holder != null && holder.imageView != null && holder.bitmap != null) {
                holder.imageView.setImageBitmap(holder.bitmap);
            }

            if (holder.progressBar != null) {
                holder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bundles a decoded bitmap with the PhotoView and progress wheel of the page it belongs to, so
     * one message can update the right page.
     */
    private static class ImgBeanHolder {
        private Bitmap bitmap;
        private PhotoView imageView;
        private ProgressWheel progressBar;
    }

    /**
     * viewPage点击回调
     */
    public interface OnImageTapListener {
        void onTap();
    }

}
