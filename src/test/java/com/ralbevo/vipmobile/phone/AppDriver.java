package com.ralbevo.vipmobile.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;

import com.ralbevo.vipmobile.phone.app.business.loginv2.LoginBusiness;

import backend.Backend;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app like a device under Robolectric: starts the manifest's launcher activity, starts
 * each activity the app asks for, and taps and types by view id name. Each screen and dialog that
 * opens is printed (class and visible texts) when printing is on.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Activity> activities = new ArrayList<>();
    public final List<String> log = new ArrayList<>();
    private Dialog shownDialog;
    private Toast shownToast;
    private final java.util.Map<View, String> loadedPages = new java.util.WeakHashMap<>();
    private Notification shownNotification;
    private boolean print;
    /** The real time up to which the looper's clock has been moved on (0: not yet). */
    private long clock;
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    private final java.util.Set<Activity> paused = new java.util.HashSet<>();
    /** The activity that was on top at the last look. */
    private Activity top;

    public AppDriver(boolean print) {
        this.print = print;
        // The device plays any sound (a second long, ready at once).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Its shared storage is mounted (files the app downloads stay in the run's temporary folders).
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** Starts the backend replacement where the host setting (-Dvipmobile.apiHost) points. */
    public static Backend startBackend() throws IOException {
        int port = Integer.parseInt(System.getProperty("vipmobile.apiHost").replaceAll(".*:(\\d+)/?$", "$1"));
        return new Backend(port, new File(System.getProperty("user.dir"), "../stubs/backend/seed.json")).start();
    }

    /** Logs out through the app's own logout, so no user cached by an earlier test carries over. */
    public static void loggedOut() {
        LoginBusiness.getInstance().logout();
        com.ralbevo.androidcore.apisdk.net.UserTransferTool.clear();
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER. */
    public AppDriver launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, launchers.get(0).activityInfo.name);
        start(main);
        return settle(3000);
    }

    /**
     * Runs the main looper until nothing new happens for a while, following started activities. The looper's clock
     * moves on with the real time, so delayed tasks run when they are due, as on a device.
     */
    public AppDriver settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() - quietSince < quietMillis && System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(clock == 0 ? 0 : now - clock));
            clock = now;
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
                changed = true;
            }
            followTop();
            if (current() != null) {
                loadPages(current().getWindow().getDecorView());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                record("dialog", texts(dialog.getWindow().getDecorView()));
                changed = true;
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != shownToast) {
                shownToast = toast;
                record("toast", toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast());
            }
            List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
            if (!notifications.isEmpty() && notifications.get(notifications.size() - 1) != shownNotification) {
                shownNotification = notifications.get(notifications.size() - 1);
                record("notification", String.valueOf(shownNotification.extras.getCharSequence(Notification.EXTRA_TEXT)));
                changed = true;
            }
            if (changed) {
                quietSince = System.currentTimeMillis();
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return this;
    }

    /**
     * The page loads of a device's WebView: Robolectric's WebView only records the address, so each page that a
     * WebView is asked to load is reported loaded to its clients.
     */
    private void loadPages(View view) {
        if (view instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith("http") && !url.equals(loadedPages.put(web, url))) {
                if (shadowOf(web).getWebChromeClient() != null) {
                    shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
                }
                if (shadowOf(web).getWebViewClient() != null) {
                    shadowOf(web).getWebViewClient().onPageFinished(web, url);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadPages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                record("intent", String.valueOf(intent));
                return;
            }
            intent.setClassName(app, found.get(0).activityInfo.name);
        } else if (!intent.getComponent().getPackageName().equals(app.getPackageName())) {
            // A system screen (such as the screen-capture consent) is not the app's to open.
            record("intent", String.valueOf(intent));
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller.get());
            controllers.put(controller.get(), controller);
            record("screen", type.getSimpleName() + " " + texts(controller.get().getWindow().getDecorView()));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pauses the activity that leaves the top (covered or finished) and resumes one that comes back on top, as on a device. */
    private void followTop() {
        Activity now = current();
        if (now == top) {
            return;
        }
        if (controllers.containsKey(top)) {
            controllers.get(top).pause();
            paused.add(top);
        }
        if (paused.remove(now)) {
            controllers.get(now).resume();
        }
        top = now;
    }

    /** The activity on top that is not finishing. */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }

    public Dialog dialog() {
        return shownDialog != null && shownDialog.isShowing() ? shownDialog : null;
    }

    /** Finds a view by id name, in the dialog on top first, then in the current activity. */
    public View find(String idName) {
        List<View> found = findAll(idName);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return found.get(0);
    }

    /** The shown views with an id name, in the dialog on top first, then in the current activity, in drawing order. */
    public List<View> findAll(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> found = new ArrayList<>();
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty() && current() != null) {
            collect(current().getWindow().getDecorView(), id, found);
        }
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Taps a view by id name; "name#n" taps the n-th (from 0) shown view with that id, or, where only one
     * shows and it is a list or a tab bar, its n-th row (scrolled to) or tab; "name#n#r" taps the r-th row of the
     * n-th list with that id.
     */
    public AppDriver tap(String idName) {
        String[] parts = idName.split("#", 3);
        int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        List<View> found = findAll(parts[0]);
        if (found.isEmpty()) {
            throw new IllegalArgumentException("no view " + parts[0]);
        }
        if (parts.length > 2) {
            found = found.subList(n, n + 1);
            n = Integer.parseInt(parts[2]);
        }
        View view = found.size() > n ? found.get(n) : found.get(0);
        boolean row = parts.length > 1 && found.size() == 1 && view instanceof ViewGroup;
        if (found.size() > n && !row) {
            // A finger on a view that takes no taps taps the nearest enclosing view that does.
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target = target.isClickable() ? target : view;
            if (target.isEnabled()) {
                target.performClick();
            } else {
                // A finger on a disabled view does nothing.
                record("tap", idName + " is not enabled: nothing happens");
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter().getItemCount() > n) {
            scroll((RecyclerView) view, n);
            ((RecyclerView) view).findViewHolderForAdapterPosition(n).itemView.performClick();
        } else if (view instanceof TabLayout && ((TabLayout) view).getTabCount() > n) {
            ((TabLayout) view).getTabAt(n).select();
        } else if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > n) {
            ((ViewGroup) view).getChildAt(n).performClick();
        } else {
            throw new IllegalArgumentException("no view " + idName);
        }
        return settle(1000);
    }

    /** Logs in from the start as a seeded account (password abc123) and binds the mother: the main screen shows. */
    public AppDriver mainScreenAs(String account) {
        return launch().tap("tv_guide_login").type("etLoginAccount", account).type("etLoginPassword", "abc123")
                .tap("tv_login").tap("iv_mother").tap("tv_ok");
    }

    /** Scrolls the list with this id ("name#n") until its n-th row (from 0) shows. */
    public AppDriver scroll(String idName) {
        String[] parts = idName.split("#", 2);
        return scroll((RecyclerView) find(parts[0]), Integer.parseInt(parts[1]));
    }

    private AppDriver scroll(RecyclerView list, int n) {
        list.scrollToPosition(n);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return settle(300);
    }

    public AppDriver type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        return settle(300);
    }

    /** The notification shown last, or null. */
    public Notification notification() {
        return shownNotification;
    }

    /** Taps the notification shown last: its content intent is sent. */
    public AppDriver openNotification() {
        try {
            shownNotification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        return settle(1000);
    }

    public AppDriver back() {
        current().onBackPressed();
        return settle(1000);
    }

    /** Turns the phone: the activity on top is made again from its saved state. */
    public AppDriver rotate() {
        Activity old = current();
        ActivityController<? extends Activity> controller = controllers.remove(old).recreate();
        activities.set(activities.indexOf(old), controller.get());
        controllers.put(controller.get(), controller);
        top = controller.get();
        return settle(1000);
    }

    /** Leaves the app with the home key and comes back to it. */
    public AppDriver leaveAndReturn() {
        controllers.get(current()).pause().stop().restart().resume();
        return settle(1000);
    }

    /** Runs steps like "tap:tv_login", "tap:rv_list#2", "scroll:rv_list#9", "type:etPhone=13800000000", "back", "wait:2000", "notification" (taps the last one). */
    public AppDriver run(String script) {
        for (String step : script.split(";")) {
            step = step.trim();
            if (step.startsWith("tap:")) {
                tap(step.substring(4));
            } else if (step.startsWith("type:")) {
                String[] parts = step.substring(5).split("=", 2);
                type(parts[0], parts[1]);
            } else if (step.startsWith("scroll:")) {
                scroll(step.substring(7));
            } else if (step.equals("notification")) {
                openNotification();
            } else if (step.equals("back")) {
                back();
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(step.substring(5)));
            } else if (!step.isEmpty()) {
                throw new IllegalArgumentException("unknown step " + step);
            }
        }
        return this;
    }

    /** Draws the top window (dialog if one shows, else the current activity) into a PNG file. */
    public void screenshot(File file) throws IOException {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : current().getWindow().getDecorView();
        View screen = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (root != screen) {
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The visible texts under a view, joined by " | ". */
    public static String texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return String.join(" | ", found);
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                found.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private void record(String kind, String what) {
        String line = kind + ": " + what;
        log.add(line);
        if (print) {
            System.out.println(line);
        }
    }
}
