/*
 * Shows the result of a finished story-book dubbing and lets the user replay it, share it or dub
 * the book again. onCreate reads the book serial from the launching intent, binds the views, then
 * requests the completed result. The request callback stores the result in mDubResult and fills
 * the stars, cover and title. The replay and share clicks read that stored result and do nothing
 * until it arrives. Dubbing again only needs the serial.
 */
package com.ralbevo.vipmobile.phone.app.business.home.storybook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmelia.business.module.login.UserDataUtils;
import com.ralbevo.androidcore.apisdk.http.Entry;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCall;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitCallBack;
import com.ralbevo.androidcore.apisdk.net.retrofit.RetrofitManager;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.base.mvp.BaseMVPActivity;
import com.ralbevo.vipmobile.phone.app.data.share.ShareObject;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubResultBody;
import com.ralbevo.vipmobile.phone.app.data.storybook.StoryBookDubResultData;
import com.ralbevo.vipmobile.phone.app.manager.ShareManager;
import com.ralbevo.vipmobile.phone.app.manager.business.MGMTrackUtil;
import com.ralbevo.vipmobile.phone.app.model.retrofit.storybook.RetDub;
import com.ralbevo.vipmobile.phone.app.ui.widget.TopNavigationBar;
import com.ralbevo.vipmobile.phone.app.utils.LegacyTreeCodeUtils;
import com.ralbevo.vipmobile.phone.app.utils.TrackUtils;
import com.selvilia.view.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;

import onekeyshare.ShareChannelClickListener;

import retrofit2.Call;
import retrofit2.Response;

public class MyDubActivity extends BaseMVPActivity {

    /**
     * Filled by initView in left-to-right order and repainted by showStars, which indexes 0 to 2.
     */
    private ImageView[] ivStars = new ImageView[3];
    private TextView mStoryTitleTextView;
    private SimpleDraweeView mStoryDraweeView;
    /**
     * Stays null until the request succeeds and is never set on error, so replay and share stay
     * inert after a failed load.
     */
    private StoryBookDubResultData.StoryBookDubResult mDubResult;
    /**
     * Read from the "bookSn" extra; it is 0 when the extra is absent, and that 0 is still sent in
     * the request body.
     */
    private int mBookSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_book_my_dubbing);
        // initData must come before getCompleteDubResult because the request body carries mBookSn.
        // initView must also come first because the success callback writes into the views it
        // looks up.
        initData();
        initView();
        getCompleteDubResult();
    }

    private void initView() {
        TopNavigationBar topNavigationBar = (TopNavigationBar) findViewById(R.id.topNavigationBar);
        topNavigationBar.setTitleText(getString(R.string.story_book_details_title));
        //分享按钮
        topNavigationBar.setIsVisibilityShare(true);
        topNavigationBar.setShareOnClickListener(v -> shareDo("分享按钮"));

        mStoryTitleTextView = (TextView) findViewById(R.id.story_book_title);
        mStoryDraweeView = (SimpleDraweeView) findViewById(R.id.story_pic);
        //查看配音点击事件
        ImageView playDubbing = (ImageView) findViewById(R.id.iv_play_dubbing);
        playDubbing.setOnClickListener(v -> startPlayDubActivity());

        ivStars[0] = (ImageView) findViewById(R.id.iv_star1);
        ivStars[1] = (ImageView) findViewById(R.id.iv_star2);
        ivStars[2] = (ImageView) findViewById(R.id.iv_star3);

        //再配一遍点击事件
        TextView dubAgainTextView = (TextView) findViewById(R.id.tv_dub_again);
        dubAgainTextView.setOnClickListener(v -> {
            trackData("再配一遍");
            // This works even before the result loads. In that case trackData logs the event
            // without a title, and the serial is passed as a string under the detail screen's own
            // extra key.
            startActivity(new Intent(this, StoryBookDetailActivity.class).putExtra(StoryBookDetailActivity.Companion.getSTORY_BOOK_MSN(), String.valueOf(mBookSn)));
        });

        //炫耀一下提交事件
        TextView showoffTextView = (TextView) findViewById(R.id.tv_show_off);
        showoffTextView.setOnClickListener(v -> shareDo("炫耀一下"));
    }

    private void startPlayDubActivity() {
        if (mDubResult != null) {
            Intent intent = new Intent(this, PlayDubActivity.class);
            Bundle bundle = new Bundle();
            // PlayDubActivity reads this list back under the same "dubbingInfo" key. The cast
            // needs getRecord to return an ArrayList, or it throws ClassCastException.
            bundle.putParcelableArrayList("dubbingInfo", (ArrayList<? extends Parcelable>) mDubResult.getBookInfo().getRecord());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void initData() {
        mBookSn = getIntent().getIntExtra("bookSn", 0);
    }

    private void getCompleteDubResult() {
        showLoadingDialog();
        StoryBookDubResultBody body = new StoryBookDubResultBody();
        body.setBookSn(mBookSn);
        body.setClientSn(LegacyTreeCodeUtils.GetTree3Base64Encode(UserDataUtils.getClientSn()));
        RetrofitCall retrofitCall = RetrofitManager.getInstance().getPackageCall(
                RetrofitManager.getInstance()
                        .getGreenDayService(RetDub.class)
                        .getCompleteDubResult(body));
        // The loading dialog opened above is dismissed on both paths. On success it is dismissed
        // only after the views are filled.
        retrofitCall.enqueue(new RetrofitCallBack<StoryBookDubResultData>() {
            @Override
            public void onTaskDone(Call<StoryBookDubResultData> call, Response<StoryBookDubResultData> response) {
                mDubResult = response.body().getData();
                showStars(mDubResult.getUserInfo().getRecordScore());
                mStoryDraweeView.setHierarchy(ImageUtil.dealWithRadioForImage(getResources(), 7, 80, 80, 7));
                mStoryDraweeView.setImageURI(mDubResult.getBookInfo().getCover());
                mStoryTitleTextView.setText(mDubResult.getBookInfo().getTitle());
                dismissLoadingDialog();
            }

            @Override
            public void onTaskError(Call<StoryBookDubResultData> task, Entry.Status errorStatus) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Clears all three stars, then fills them in half-star steps. For example, 4 gives full, full,
     * half and 2 gives full, half, empty. An odd score such as 3 gives whole stars: full, full,
     * empty. Scores of 0 or below show three empty stars, and anything above 5 looks the same as
     * 5.
     */
    private void showStars(int num) {
        for (int i = 0; i < 3; i++) {
            ivStars[i].setImageResource(R.drawable.pic_bigstar_empty);
        }
        if (num >= 1) {
            ivStars[0].setImageResource(R.drawable.pic_bigstar_full);
        }
        if (num == 2) {
            ivStars[1].setImageResource(R.drawable.pic_bigstar_half);
        }
        if (num >= 3) {
            ivStars[1].setImageResource(R.drawable.pic_bigstar_full);
        }
        if (num == 4) {
            ivStars[2].setImageResource(R.drawable.pic_bigstar_half);
        }
        if (num >= 5) {
            ivStars[2].setImageResource(R.drawable.pic_bigstar_full);
        }
    }

    /**
     * The book title is attached only once the result has loaded. The event is always sent under
     * the same page name.
     */
    private void trackData(String event) {
        HashMap<String, String> map = new HashMap<>();
        if (mDubResult != null) {
            map.put("绘本名称", mDubResult.getBookInfo().getTitle());
        }
        TrackUtils.trackData(getApplicationContext(), "配音完成页", event, map);
    }

    /**
     * channel is the label of the button that was tapped, reused as the tracking event name. The
     * click listener is registered on the shared ShareManager before doQuickShare, so the user's
     * platform choice is tracked against this book.
     */
    private void shareDo(final String channel) {
        if (mDubResult != null) {
            final String eventId = MGMTrackUtil.getMGMEventId();
            StoryBookDubResultData.StoryBookDubResult.ShareInfoBean shareInfoBean = mDubResult.getShareInfo();
            // The link is the share URL followed by whatever appendEventId returns for that URL
            // and eventId. Icon, description and title come from the result's share info. The
            // platform array names only the two WeChat platforms.
            ShareObject object = ShareObject.create(shareInfoBean.getShareUrl() + MGMTrackUtil.appendEventId(shareInfoBean.getShareUrl(), eventId), shareInfoBean.getShareIcon(), "", shareInfoBean.getShareDesc(), shareInfoBean.getShareTitle(), "", null, new String[]{ShareManager.PlatForm.WECHAT.getPlatName(), ShareManager.PlatForm.WECHATMOMENTS.getPlatName()});
            ShareManager.getInstance().setShareChannelClickListener(new ShareChannelClickListener() {
                @Override
                public void onShareChannelClick(String platName) {
                    HashMap<String, String> map = new HashMap<>();
                    // The key records which platform was picked. Any other platform name sends an
                    // empty map.
                    if ("WechatMoments".equals(platName)) {
                        map.put("微信朋友圈", mDubResult.getBookInfo().getTitle());
                    } else if ("Wechat".equals(platName)) {
                        map.put("微信好友", mDubResult.getBookInfo().getTitle());
                    }
                    TrackUtils.trackData(getApplicationContext(), "配音完成页", channel, map);
                    //分享埋点
                    MGMTrackUtil.trackMGM(getApplicationContext(), eventId, getString(R.string.MGM_my_dub) + "-" + mDubResult.getBookInfo().getTitle());
                }
            });
            ShareManager.getInstance().doQuickShare(object);
        }
    }


}
