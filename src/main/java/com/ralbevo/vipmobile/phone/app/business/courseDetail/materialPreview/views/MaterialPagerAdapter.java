/*
 * Pages through material images in a ViewPager, one PhotoView page per position. instantiateItem
 * inflates a page, shows its progress wheel, sets the image URI, and separately fetches the
 * decoded bitmap through Fresco's pipeline. The result is copied and posted to a Handler on the
 * main looper, which sets the bitmap and hides the wheel. Taps on any page go to the single
 * OnImageTapListener set by the owner.
 */
package com.ralbevo.vipmobile.phone.app.business.courseDetail.materialPreview.views;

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

public class MaterialPagerAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Supplies the page count and the image URLs, and is fixed at construction.
     */
    private MaterialData.DataBean materialData;
    private Context context;
    /**
     * Created on the first instantiateItem call and shared by all pages.
     */
    private ImageHander imageHander;
    /**
     * Optional. Taps are ignored while it is null.
     */
    private OnImageTapListener onImageTapListener;

    public MaterialPagerAdapter(Context context, MaterialData.DataBean materialData) {
        this.materialData = materialData;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     *  img tap event listener
     * @param listener
     */
    public void setOnPhotoTapListener(OnImageTapListener listener) {
        this.onImageTapListener = listener;
    }

    /**
     * 点击事件
     */
    public interface OnImageTapListener {
        /**
         *  img widget been tap
         */
        void onTap();
    }


    @Override
    public int getCount() {
        // The count comes from getMaterialNum, while each page indexes getMaterialUrl by position,
        // so that number must not exceed the size of the URL list.
        return materialData.getMaterialNum();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View item = layoutInflater.inflate(R.layout.item_material_preview, container, false);
        final PhotoView imageView = (PhotoView) item.findViewById(R.id.photoView);
        final ProgressWheel progressBar = (ProgressWheel) item.findViewById(R.id.progress_wheel);

        // Stays visible until ImageHander handles this page's result. On failure nothing is
        // posted, so the wheel remains shown.
        progressBar.setVisibility(View.VISIBLE);

        imageView.setImageURI(Uri.parse(materialData.getMaterialUrl().get(position)));

        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                if (onImageTapListener != null){
                    onImageTapListener.onTap();
                }
            }
        });


        // Requests the same URL through Fresco with progressive rendering enabled.
        ImageRequest imageRequest =
                ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(materialData.getMaterialUrl().get(position)))
                        .setProgressiveRenderingEnabled(true)
                        .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);

        // One handler bound to the main looper serves every page. The subscriber below may run off
        // the main thread, and views may only be changed on the main thread.
        if(imageHander == null){
            imageHander = new ImageHander(Looper.getMainLooper());
        }

        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result. For
        // that reason the UI work is handed to imageHander rather than done here.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                ImgBeanHolder holder = new ImgBeanHolder();
                holder.imageView = imageView;
                // The pipeline's bitmap is released once onNewResultImpl returns, so an immutable
                // copy is sent instead. A null result is passed on as null, and the wheel is still
                // hidden.
                holder.bitmap = bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
                holder.progressBar = progressBar;
                // The holder carries the view, bitmap and wheel together because the static
                // handler keeps no page references of its own.
                Message msg = new Message();
                msg.obj = holder;
                imageHander.sendMessage(msg);
            }
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast requires the root of item_material_preview to be a RelativeLayout, and
        // isViewFromObject relies on the same.
        RelativeLayout view = (RelativeLayout) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    /*
     * 用于子线程加载图片
     * Android UI只能在主线程修改
     * 用Handler来传递包含图片的Message
     */
    private static class ImageHander extends Handler {

        public ImageHander(Looper mainLooper) {
            super(mainLooper);
        }


        @Override
        public void handleMessage(Message msg) {
            // Only onNewResultImpl sends messages to this handler, so obj is always an
            // ImgBeanHolder.
            ImgBeanHolder holder = (ImgBeanHolder) msg.obj;
            if (null != holder) {
                // A null or recycled bitmap leaves the page's current image unchanged.
                if (holder.imageView != null && holder.bitmap != null && !holder.bitmap.isRecycled()){
                    holder.imageView.setImageBitmap(holder.bitmap);
                }
            }

            // The wheel is hidden whether or not a bitmap was set.
            if (holder.progressBar != null){
                holder.progressBar.setVisibility(View.GONE);
            }

        }
    }

    /*
     * 图片和对应imageview的一个封装类
     */
    private static class ImgBeanHolder {
        private PhotoView imageView;
        private Bitmap bitmap;
        private ProgressWheel progressBar;
    }


}
