/*
 * Checks booked-lesson rows in three steps: the action code that LessonUtils.getActionV2 picks,
 * the time group that checkTime picks, and the buttons that BookedLessonAdapter shows for a given
 * row type and action. Each lesson is built by lesson() with its start measured from the current
 * clock, so every case lands where its offset puts it whenever the tests run. buttons() binds a
 * one-row adapter for real and reads back which of three views are visible and what they say.
 */
package com.ralbevo.vipmobile.phone.app.business.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbevo.vipmobile.phone.R;
import com.ralbevo.vipmobile.phone.app.business.lessons.booked.BookLessonItemData;
import com.ralbevo.vipmobile.phone.app.business.lessons.booked.BookedLessonAdapter;
import com.ralbevo.vipmobile.phone.app.data.BookedCourseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules that decide a booked lesson's row: its time group and its actions, and the buttons they show. */
@RunWith(RobolectricTestRunner.class)
public class LessonRulesTest {
    /**
     * One minute in milliseconds, the unit of the start offsets and the lesson length.
     */
    private static final long MINUTE = 60000;

    /**
     * startsIn is milliseconds from now, negative for a lesson already started; the end is always
     * 25 minutes after the start, and type and status go in as raw codes.
     */
    private static BookedCourseData.Data lesson(int type, int status, long startsIn, boolean canCancel, String video) {
        BookedCourseData.Data data = new BookedCourseData.Data();
        data.setSessionType(type);
        data.setStatus(status);
        data.setStartTime(System.currentTimeMillis() + startsIn);
        data.setEndTime(data.getStartTime() + 25 * MINUTE);
        data.setCanCancel(canCancel);
        data.setVideoFileName(video);
        return data;
    }

    @Test
    public void actionsFollowStatusTypeStartAndCancelFlag() {
        // An open room (status 2) is entered, except a lobby lesson's.
        assertEquals(1, LessonUtils.getActionV2(lesson(1, 2, 0, false, null)));
        // The same open-room status with type 99 gives 0, no action.
        assertEquals(0, LessonUtils.getActionV2(lesson(99, 2, 0, false, null)));
        // A booked lesson (status 1) is previewed, and cancelled where the server allows it.
        assertEquals(2, LessonUtils.getActionV2(lesson(1, 1, 1440 * MINUTE, false, null)));
        assertEquals(6, LessonUtils.getActionV2(lesson(1, 1, 1440 * MINUTE, true, null)));
        // One-to-one Oxford and Oxford speech lessons more than 4 hours ahead are rescheduled instead.
        assertEquals(8, LessonUtils.getActionV2(lesson(70, 1, 300 * MINUTE, false, null)));
        assertEquals(8, LessonUtils.getActionV2(lesson(75, 1, 300 * MINUTE, false, null)));
        // 180 minutes is 3 hours ahead, inside the 4-hour line, so type 70 falls back to the plain
        // preview code 2.
        assertEquals(2, LessonUtils.getActionV2(lesson(70, 1, 180 * MINUTE, false, null)));
        // An Oxford lobby lesson with a recording plays it, with a preview.
        assertEquals(18, LessonUtils.getActionV2(lesson(72, 2, 0, true, "lobby.flv")));
        // Type 72 when booked rather than open follows the normal rule: a day ahead and
        // cancellable gives 6.
        assertEquals(6, LessonUtils.getActionV2(lesson(72, 1, 1440 * MINUTE, true, null)));
    }

    @Test
    public void lessonsAreNowWhileRunningOrWithinThreeMinutesAndSoonWithinTheHour() {
        // Started 5 minutes ago and still inside its 25-minute span, so it counts as now.
        assertEquals(LessonUtils.TIME_INDEX_NOW, LessonUtils.checkTime(lesson(1, 2, -5 * MINUTE, false, null)));
        // 2 minutes ahead is inside the 3-minute window, so it also counts as now.
        assertEquals(LessonUtils.TIME_INDEX_NOW, LessonUtils.checkTime(lesson(1, 2, 2 * MINUTE, false, null)));
        assertEquals(LessonUtils.TIME_INDEX_SOON, LessonUtils.checkTime(lesson(1, 1, 30 * MINUTE, false, null)));
        // 90 minutes is only required not to be soon; the test leaves open which group it falls
        // in.
        assertNotEquals(LessonUtils.TIME_INDEX_SOON, LessonUtils.checkTime(lesson(1, 1, 90 * MINUTE, false, null)));
    }

    /**
     * Builds a one-row adapter, creates the holder with the row type as its view type, and binds
     * position 0. It returns the text of the first action, the second action and the change view
     * in that order, with "-" for a view that is missing or not visible. Oxford rows get a type-70
     * lesson and other rows a type-1 lesson, both booked a day ahead.
     */
    private static String[] buttons(int type, int action) {
        BookLessonItemData item = new BookLessonItemData();
        item.type = type;
        item.action = action;
        item.object = lesson(type == BookLessonItemData.TYPE_CONTENT_OXFORD ? 70 : 1, 1, 1440 * MINUTE, false, null);
        List<BookLessonItemData> items = new ArrayList<>();
        items.add(item);
        BookedLessonAdapter adapter = new BookedLessonAdapter(items, RuntimeEnvironment.getApplication());
        // The view type passed here must be the item's type, or the holder's layout would not
        // match the row being bound.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), type);
        adapter.onBindViewHolder(holder, 0);
        String[] shown = new String[3];
        int[] ids = {R.id.tv_action1, R.id.tv_action2, R.id.tv_change};
        for (int i = 0; i < ids.length; i++) {
            View view = holder.itemView.findViewById(ids[i]);
            // A visible view with empty text gives "" rather than "-", which is how the Oxford
            // recording row's second button shows up at the end of the last test.
            shown[i] = view != null && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "-";
        }
        return shown;
    }

    @Test
    public void rowsShowTheButtonsOfTheirActions() {
        int normal = BookLessonItemData.TYPE_CONTENT_NORMAL;
        int oxford = BookLessonItemData.TYPE_CONTENT_OXFORD;
        // Action 1 shows only the enter-classroom text; the second action view stays hidden.
        assertEquals("进入教室|-", String.join("|", buttons(normal, 1)[0], buttons(normal, 1)[1]));
        assertEquals("预习课程|取消课程", String.join("|", buttons(normal, 6)[0], buttons(normal, 6)[1]));
        assertEquals("取消课程|-", String.join("|", buttons(normal, 4)[0], buttons(normal, 4)[1]));
        // On a normal row, action 8 leaves the first action view hidden.
        assertEquals("-", buttons(normal, 8)[0]);
        // Oxford rows: a reschedule comes with a preview; a recording with a preview and a play button.
        assertEquals("预习课程|-|换课", String.join("|", buttons(oxford, 8)));
        // Action 18 shows the preview text, a second button that is visible but has no text, and a
        // hidden change view.
        assertEquals("预习课程||-", String.join("|", buttons(oxford, 18)));
    }
}
