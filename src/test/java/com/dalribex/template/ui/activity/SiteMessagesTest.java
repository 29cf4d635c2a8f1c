/*
 * Tests the site-message screen end to end: each test opens `WebsiteLetterActivity` for a user,
 * waits for the server to go quiet, then acts as a finger would and checks both the adapter's rows
 * and the server's message records. `settle` is the shared wait. It polls the count of requests
 * the server has received until that count stays still, so every load, delete or read call has
 * been answered before an assertion. Row helpers skip the list's header views and ignore items
 * that are not `ListEntity`. Read state is judged from each row's text colour. Pulls and swipes
 * are sent to the pull-to-refresh frame as built `MotionEvent` sequences.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.WebsiteLetterBean.DataEntity.ListEntity;
import com.google.gson.JsonObject;
import com.zalleria.library.view.pulltorefresh.internal.PullToRefreshSwipListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubserver.State;

/** Site messages (站内信): the list, a message's detail, deleting one, marking all read. */
@RunWith(RobolectricTestRunner.class)
public class SiteMessagesTest extends HomeScreenTest {

    /**
     * Holds the controller from the latest `open`. Each call replaces it, so lifecycle steps on
     * `screen` act on the screen opened last.
     */
    private ActivityController<WebsiteLetterActivity> screen;

    /** Opens the messages screen from the side menu for a logged-in user and waits for its list. */
    private WebsiteLetterActivity open(String userId) throws Exception {
        logIn(userId);
        // `setup` runs the screen through create, start and resume. The controller also goes into
        // the inherited `controllers` list, like every screen these tests build.
        screen = Robolectric.buildActivity(WebsiteLetterActivity.class).setup();
        controllers.add(screen);
        settle();
        return screen.get();
    }

    /** Waits until the server has had no request for a while and the app has handled the answers. */
    private void settle() throws InterruptedException {
        // `quiet` counts polls in a row where the received count did not change. Starting `seen`
        // at -1 makes the first poll always reset `quiet` to 0.
        int quiet = 0;
        int seen = -1;
        // Each poll runs pending main-thread work, sleeps 10 ms, then compares counts. For
        // example, counts 4, 5, 5, … leave the loop only after 30 polls in a row read 5, about 300
        // ms with no new request.
        while (quiet < 30) {
            idleMainLooper();
            Thread.sleep(10);
            quiet = server.received.size() == seen ? quiet + 1 : 0;
            seen = server.received.size();
        }
        // One more idle handles any answer that was posted during the last sleep.
        idleMainLooper();
    }

    private static ListView list(Activity a) {
        // The real `ListView` sits inside the pull-to-refresh wrapper. Its header views shift
        // every adapter position after them.
        return ((PullToRefreshSwipListView) a.findViewById(R.id.swip_list)).getRefreshableView();
    }

    private static List<ListEntity> rows(Activity a) {
        ListView list = list(a);
        List<ListEntity> out = new ArrayList<>();
        // Walks every adapter position, headers included, and keeps only `ListEntity` items, so
        // index 0 of the result is the first message. The result is empty while no adapter is set.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof ListEntity) {
                out.add((ListEntity) list.getItemAtPosition(i));
            }
        }
        return out;
    }

    /** Whether row i shows as read (its text grey rather than black). */
    private static boolean shownRead(Activity a, int i) {
        ListView list = list(a);
        // Builds a fresh row view for message i, offset by the header count, rather than reading a
        // child on screen, so rows off screen can be checked too.
        View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        int colour = ((TextView) row.findViewById(R.id.tv_content)).getCurrentTextColor();
        // Either colour is accepted, so a third colour fails here rather than being read as
        // unread.
        assertTrue(colour == a.getColor(R.color.black) || colour == a.getColor(R.color.transparent_gray));
        return colour == a.getColor(R.color.transparent_gray);
    }

    private static JsonObject message(State st, String id) {
        // Gives the server's record for the id, or null once it has been deleted, which
        // `deleteAMessage` relies on.
        return State.byId(st.messages, id);
    }

    /** Drags a finger across the view by (dx, dy) from (x, y). */
    private void drag(View view, float x, float y, float dx, float dy) {
        // Sends a down event, ten moves each a tenth further and 10 ms apart, then an up event at
        // the end point 120 ms after the down. For dx -300 the moves reach -30, -60, … -300.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Idling afterwards lets the touch handlers and any requests they post begin before the
        // caller's `settle`.
        idleMainLooper();
    }

    /** Scrolls the list as a finger would, to its top (-1) or end (1). */
    private void scrollToEnd(ListView list, int direction) {
        // Scrolls half a list height per step and stops once the list cannot move further that
        // way, or after 50 steps.
        for (int i = 0; i < 50 && list.canScrollList(direction); i++) {
            list.scrollListBy(direction * list.getHeight() / 2);
            idleMainLooper();
        }
    }

    /** Scrolls to the top of the list and pulls down to refresh. */
    private void pullDown(Activity a) throws Exception {
        scrollToEnd(list(a), -1);
        // The drag starts 50 px from the frame's top and pulls 400 px down, which asks the screen
        // to reload from the first page.
        drag(a.findViewById(R.id.swip_list), 100, 50, 0, 400);
        settle();
    }

    /** Scrolls to the end of the list and pulls up to load more. */
    private void pullUp(Activity a) throws Exception {
        scrollToEnd(list(a), 1);
        View frame = a.findViewById(R.id.swip_list);
        // The drag starts 20 px above the frame's bottom and pushes 400 px up, which asks for the
        // next page.
        drag(frame, 100, frame.getHeight() - 20, 0, -400);
        settle();
    }

    /** Swipes row i to the left and taps the 删除 it shows. */
    private void delete(Activity a, int i) throws Exception {
        ListView list = list(a);
        // The child index is the adapter position minus the first visible position, so row i must
        // be on screen.
        View row = list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        // Starts 20 px from the row's right edge at its middle and drags 300 px left. A row that
        // swiped open has a positive `scrollX` and shows its delete button.
        drag(a.findViewById(R.id.swip_list), row.getWidth() - 20, row.getTop() + row.getHeight() / 2f, -300, 0);
        assertTrue(row.getScrollX() > 0);
        View button = find((ViewGroup) row, "删除");
        button.performClick();
        settle();
    }

    private static View find(ViewGroup group, String text) {
        // Depth-first search for a `TextView` whose text equals the given text exactly. Returns
        // the first match, or null when there is none.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View inner = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void readAMessage() throws Exception {
        WebsiteLetterActivity a = open("1001");
        List<ListEntity> rows = rows(a);
        // User 1001's first page has 10 messages. The newest, id 12, is unread at the top, and the
        // last of the page is read.
        assertEquals(10, rows.size());
        assertEquals("服务条款已更新，请查阅。(12)", rows.get(0).getContent());
        assertFalse(shownRead(a, 0));
        assertTrue(shownRead(a, 9));

        ListView list = list(a);
        // Clicks the first message row by its position after the headers. The detail screen is
        // then built from the started intent.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Intent detail = waitForStarted(a, WebsiteLetterDetailActivity.class);
        // The list screen is paused and stopped as if the detail screen covered it, so its later
        // restart runs the same path a real return would.
        screen.pause().stop();
        ActivityController<WebsiteLetterDetailActivity> opened = Robolectric.buildActivity(WebsiteLetterDetailActivity.class, detail).setup();
        controllers.add(opened);
        settle();
        assertEquals("系统通知", text(opened.get().getWindow().getDecorView(), R.id.tv_title_top));
        assertEquals("服务条款已更新，请查阅。(12)", text(opened.get().getWindow().getDecorView(), R.id.tv_websiteletter_detail));
        // Opening the detail marks message 12 read on the server (`state` "1").
        assertEquals("1", State.str(message(server.state(), "12"), "state"));

        opened.get().findViewById(R.id.iv_back).performClick();
        assertTrue(opened.get().isFinishing());
        // Coming back reloads the list, and the row that was unread now shows grey.
        screen.restart().resume();
        settle();
        assertTrue(shownRead(a, 0));
    }

    @Test
    public void deleteAMessage() throws Exception {
        WebsiteLetterActivity a = open("1001");
        // Deleting message 12 removes its row at once, leaving 9 rows headed by id 11, and removes
        // the record from the server.
        delete(a, 0);
        assertEquals(9, rows(a).size());
        assertEquals("11", rows(a).get(0).getId());
        assertNull(message(server.state(), "12"));
        // A pull-down reloads the first page, which fills back to 10 rows with id 11 still first.
        pullDown(a);
        assertEquals(10, rows(a).size());
        assertEquals("11", rows(a).get(0).getId());
    }

    @Test
    public void markAllRead() throws Exception {
        WebsiteLetterActivity a = open("1001");
        // The title's right button asks for confirmation before marking everything read.
        a.findViewById(R.id.tv_title_right).performClick();
        Dialog confirm = waitForDialog(R.id.tv_dialog_content, "确定全部已读吗?");
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        settle();
        for (int i = 0; i < 10; i++) {
            assertTrue(shownRead(a, i));
        }
        // Every message of user 1001 is now `state` "1". At least one unread message of another
        // user remains, so the read-all is limited to the logged-in user.
        for (JsonObject m : server.state().messages) {
            if (State.str(m, "customerId").equals("1001")) {
                assertEquals("1", State.str(m, "state"));
            }
        }
        assertTrue(server.state().messages.stream().anyMatch(m -> State.str(m, "state").equals("0")));
    }

    /** Load more to the last page and past it, coming back to the list, refreshing; deleting the last message; no messages. */
    @Test
    public void pagesTheLastMessageAndNoMessages() throws Exception {
        WebsiteLetterActivity a = open("1001");
        // The second page brings the total to 12, ending with id "1". A further pull past the last
        // page adds nothing.
        pullUp(a);
        assertEquals(12, rows(a).size());
        assertEquals("1", rows(a).get(11).getId());
        pullUp(a);
        assertEquals(12, rows(a).size());
        // Leaving and returning keeps the 12 rows. The id set proves none of them is a duplicate.
        screen.pause().stop().restart().resume();
        settle();
        List<ListEntity> rows = rows(a);
        assertEquals(12, rows.size());
        HashSet<String> ids = new HashSet<>();
        rows.forEach(r -> ids.add(r.getId()));
        assertEquals(12, ids.size());
        // A pull-down goes back to the first page only, 10 rows.
        pullDown(a);
        assertEquals(10, rows(a).size());

        // A new `open` replaces `screen` with user 1004, who has one message. Deleting it empties
        // the list and shows the no-data view.
        WebsiteLetterActivity one = open("1004");
        assertEquals(1, rows(one).size());
        delete(one, 0);
        assertEquals(0, rows(one).size());
        assertEquals(View.VISIBLE, one.findViewById(R.id.ndv_website_nodata).getVisibility());

        // User 1002 has no messages, so the list is hidden. Mark-all-read then only toasts and
        // never sends `/message/readAll`.
        WebsiteLetterActivity none = open("1002");
        assertEquals(View.VISIBLE, none.findViewById(R.id.ndv_website_nodata).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.swip_list).getVisibility());
        none.findViewById(R.id.tv_title_right).performClick();
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
        assertFalse(asked("/message/readAll"));
    }
}
