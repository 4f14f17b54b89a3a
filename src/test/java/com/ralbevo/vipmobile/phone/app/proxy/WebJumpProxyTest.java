/*
 * Covers the router for the in-app web pages in two ways. First, WebJumpProxy.parseUrl is called
 * directly: a ralbevo link splits into schema, page label, query arguments and fragment, and any
 * other scheme gives null. Second, the WebViewClient that CommonWebViewActivity installs is driven
 * for a logged-out user. Each link must be taken by the client and start the expected activity,
 * and tel links open the dialer. Web addresses are left for the page to load, unknown ralbevo
 * links are swallowed, and finishself closes the hosting activity.
 */
package com.ralbevo.vipmobile.phone.app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbevo.vipmobile.phone.AppDriver;
import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.center.centernew.learn.SetLearnTargetActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.detail.CourseDetailNewActivity;
import com.ralbevo.vipmobile.phone.app.business.courseDetail.materialWord.MaterialWordPreviewActivity;
import com.ralbevo.vipmobile.phone.app.business.home.openclass.OpenClassActivity;
import com.ralbevo.vipmobile.phone.app.business.home.story.ChestAllActivity;
import com.ralbevo.vipmobile.phone.app.business.lessons.bookedold.BookedCourseDetailActivity;
import com.ralbevo.vipmobile.phone.app.business.liveclass.FreeLiveClassActivity;
import com.ralbevo.vipmobile.phone.app.business.liveclass.FreeLiveClassDetailActivity;
import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginActivityV2;
import com.ralbevo.vipmobile.phone.app.webView.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web pages' router: how ralbevo:// links are read, and where each link of a page leads. */
@RunWith(RobolectricTestRunner.class)
public class WebJumpProxyTest {

    @Test
    public void ralbevoLinksAreReadAsSchemaPageArgumentsAndFragment() {
        // Ordinary web addresses are not ralbevo links, so parseUrl gives null for them, not an
        // empty result.
        assertNull(WebJumpProxy.parseUrl("https://h5.example/page?a=1"));
        assertNull(WebJumpProxy.parseUrl("http://h5.example/page"));

        WebJumpProxy.ParseResult page = WebJumpProxy.parseUrl("ralbevo://lesson/showbookinglist");
        assertEquals("lesson", page.schema);
        assertEquals("showbookinglist", page.pageLabel);
        // A link with no query still gets an args map, only an empty one.
        assertTrue(page.args.isEmpty());

        // The fragment is cut off before the query is split, so sessionType reads "1" and not
        // "1#top".
        WebJumpProxy.ParseResult args = WebJumpProxy.parseUrl("ralbevo://coursedetail/showoxford?sessionSn=2026090001&sessionType=1#top");
        assertEquals("coursedetail", args.schema);
        assertEquals("showoxford", args.pageLabel);
        assertEquals("2026090001", args.args.get("sessionSn"));
        assertEquals("1", args.args.get("sessionType"));
        assertEquals("top", args.fragment);

        // A fragment can follow the page label with no query in between.
        WebJumpProxy.ParseResult fragment = WebJumpProxy.parseUrl("ralbevo://common/finishself#done");
        assertEquals("finishself", fragment.pageLabel);
        assertEquals("done", fragment.fragment);

        // Values come encoded and are decoded where they are used; a pair without a value is left out.
        WebJumpProxy.ParseResult share = WebJumpProxy.parseUrl("ralbevo://recommend/share?url=http%3A%2F%2Fh5.example%2Fa%3Fb%3D1&title=%E6%8E%A8%E8%8D%90&picUrl=");
        // The args map keeps values still encoded; decoding them is up to the caller.
        assertEquals("http://h5.example/a?b=1", Uri.decode(share.args.get("url")));
        assertEquals("推荐", Uri.decode(share.args.get("title")));
        assertFalse(share.args.containsKey("picUrl"));

        // A link without a page names no schema, so no route takes it.
        assertEquals("", WebJumpProxy.parseUrl("ralbevo://common").schema);
    }

    @Test
    public void pageLinksOpenTheirScreensDialOrStayInThePage() {
        // The routes below that expect LoginActivityV2 depend on this logged-out state.
        AppDriver.loggedOut();
        // setup() takes the activity through its start-up, so the web view and its client exist
        // before they are looked up.
        Activity page = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent()).setup().get();
        WebView web = page.findViewById(R.id.common_webview);
        // The client the activity installed is read from the Robolectric shadow and called
        // directly, so no page is ever loaded.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each row holds a link and the activity class that the link must start.
        Object[][] routes = {
                {"ralbevo://coursedetail/showoxford?sessionSn=2026090001", CourseDetailNewActivity.class},
                {"ralbevo://coursedetail/showcreamlecture?sessionSn=2026090001", CourseDetailNewActivity.class},
                {"ralbevo://coursedetail/beforeclass?sessionSn=2026100001", BookedCourseDetailActivity.class},
                {"ralbevo://materialwordpreview/showmaterial?materialSn=30001&sessionPeriod=1", MaterialWordPreviewActivity.class},
                {"ralbevo://video/play?url=http://127.0.0.1/video.mp4", CommonWebViewActivity.class},
                // A guest is asked to log in first.
                {"ralbevo://storebook/detail?materialSn=101&title=Cat", LoginActivityV2.class},
                {"ralbevo://freeLiveClass/login", LoginActivityV2.class},
                {"ralbevo://math/more?tab=math", ChestAllActivity.class},
                {"ralbevo://chest/more?tab=story", ChestAllActivity.class},
                {"ralbevo://publicsession/more?id=3", OpenClassActivity.class},
                {"ralbevo://cloudcourse/more", FreeLiveClassActivity.class},
                {"ralbevo://cloudcourse/detail?courseId=7", FreeLiveClassDetailActivity.class},
                {"ralbevo://learningReport/settingWeekTarget", SetLearnTargetActivity.class},
                {"ralbevo://register/login", LoginActivityV2.class},
                {"ralbevo://common/login", LoginActivityV2.class},
        };
        for (Object[] route : routes) {
            // true means the client took the link; getNextStartedActivity also removes the intent
            // it returns, so each row sees only the activity its own link started.
            assertTrue((String) route[0], client.shouldOverrideUrlLoading(web, (String) route[0]));
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only the class name of the started component is compared, not the intent's extras.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
        }
        // The cloud-course link is sent again to check its extra: courseId=7 must arrive as the
        // int 7, and the default of 0 would show the extra missing.
        client.shouldOverrideUrlLoading(web, "ralbevo://cloudcourse/detail?courseId=7");
        assertEquals(7, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("KEY_CLOUDSN", 0));

        // A tel link is taken too, and opens the dialer with the number left as written rather
        // than placing a call.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:400-800-1234"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // Web addresses load in the page; a ralbevo link no route knows is taken and dropped.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "ralbevo://englishreadings/dailysentence"));
        // null here means the unknown link started nothing, since the earlier reads already
        // emptied the queue of started activities.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // finishself is tried on a second activity of its own, so the isFinishing check looks only
        // at what that link did.
        Activity next = Robolectric.buildActivity(CommonWebViewActivity.class, new Intent()).setup().get();
        WebView nextWeb = next.findViewById(R.id.common_webview);
        assertTrue(shadowOf(nextWeb).getWebViewClient().shouldOverrideUrlLoading(nextWeb, "ralbevo://common/finishself"));
        assertTrue(next.isFinishing());
    }
}
