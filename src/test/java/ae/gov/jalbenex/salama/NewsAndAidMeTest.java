/*
 * Exercises the home screen's News list on page 1 and its Aid me list on page 2: paging as a list
 * reaches its end, pull-to-refresh, the search box filter, taps that open detail screens, and the
 * share intent. showPage taps a tab and returns that page's ListView, while search, scrollToEnd,
 * rows, next and drawToPng come from AppTestBase. The row counts follow the server's paging: ten
 * rows at first, twelve after page 2, and no growth once page 3 comes back empty. pullDown fakes
 * the drag gesture and then calls the layout's refresh listener through reflection.
 */
package ae.gov.jalbenex.salama;

import ae.gov.jalbenex.salama.fragments.NewsDetailActivity;
import ae.gov.jalbenex.salama.widgets.SlidingTabLayout;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News and aid-me videos, the News and Aid me pages of the home screen. */
public class NewsAndAidMeTest extends AppTestBase {

    @Test
    public void newsPageOnScrollReloadOnPullFilterByHeadingAndOpenToShare() throws Exception {
        MainActivity main = startApp(false);
        // News and Aid me both put their list under the id news_list, so the page index chooses
        // which list is returned.
        ListView list = showPage(main, 1, R.id.news_list);
        // texts gives each row's title and date in turn, so subList(0, 4) covers the first two
        // items.
        assertEquals(Arrays.asList("New heat-stress rules for outdoor work", "04/12/2026", "Injury reports can now be filed from the app", "20/11/2026"),
                texts(list).subList(0, 4));
        assertEquals(8, loadedImage((ImageView) list.getChildAt(0).findViewById(R.id.news_image)).getBitmap().getWidth());   // the server's thumbnail
        drawToPng(main, "news");

        // The first page fills ten rows, and a scroll to the end adds the two rows of page 2.
        assertEquals(10, rows(list));
        scrollToEnd(list);
        assertEquals(12, rows(list));
        scrollToEnd(list);   // page 3 is empty: paging ends
        scrollToEnd(list);
        assertEquals(12, rows(list));

        // The list goes back to its top and settles, because a pull only refreshes from the top.
        list.setSelection(0);
        settle(500);
        pullDown((SwipeRefreshLayout) page(main, 1).findViewById(R.id.swipe_refresh_layout));
        // The refresh replaces the rows with page 1 again, so the count is back to 10 rather than
        // 22.
        assertEquals(10, rows(list));
        scrollToEnd(list);
        assertEquals(12, rows(list));   // paging starts again after the reload

        // Search keeps only the headings containing the text; the single match shows as its title
        // and date.
        search(main, "Safety");
        assertEquals(Arrays.asList("Safety week at construction sites", "06/11/2026"), texts(list));

        // Position 0 is the first row of the filtered list, so the detail opened is the matching
        // item.
        list.performItemClick(list.getChildAt(0), 0, 0);
        NewsDetailActivity detail = next(main, NewsDetailActivity.class);
        assertEquals(Arrays.asList("Safety week at construction sites", "06/11/2026",
                        "Inspectors will visit construction sites across the country during safety week."),
                Arrays.asList(text(detail, R.id.news_title), text(detail, R.id.news_date), text(detail, R.id.news_detail)));
        ViewPager images = (ViewPager) detail.findViewById(R.id.news_images_pager);
        // The detail's image pager holds one page for this item's single image.
        assertEquals(1, images.getAdapter().getCount());
        drawToPng(detail, "news_detail");

        // Share sends plain text with the heading as the subject and the detail text as the body.
        click(detail.findViewById(R.id.share_btn));
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Safety week at construction sites", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Inspectors will visit construction sites across the country during safety week.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aNewsSearchThatMatchesNoHeadingEmptiesTheListUntilCleared() {
        MainActivity main = startApp(false);
        ListView list = showPage(main, 1, R.id.news_list);
        search(main, "safety");   // the match is case-sensitive
        assertEquals(Collections.emptyList(), texts(list));
        // Clearing the box brings back all ten rows of the first page.
        click(main.findViewById(R.id.search_box_clear_btn));
        assertEquals(10, rows(list));
    }

    @Test
    public void aidMeListFiltersByTitleOrDescriptionAndATapCuesTheVideoOfItsUrl() throws Exception {
        MainActivity main = startApp(false);
        // Aid me reuses the news_list id on page 2; its rows show a title and a description.
        ListView list = showPage(main, 2, R.id.news_list);
        assertEquals(Arrays.asList("How to treat a burn", "Cool the burn under running water for twenty minutes."), texts(list).subList(0, 2));
        assertEquals(10, rows(list));
        drawToPng(main, "aidme");

        // The filter also matches descriptions, so the one match here has the word only in its
        // description.
        search(main, "wound");   // in a description
        assertEquals(Arrays.asList("Stopping heavy bleeding", "Press firmly on the wound with a clean cloth."), texts(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        AidMeDetailActivity detail = next(main, AidMeDetailActivity.class);
        // The detail screen's YouTube fragment holds the video id taken from the item's URL.
        YouTubePlayerFragment player = (YouTubePlayerFragment) detail.getFragmentManager().findFragmentById(R.id.youtube_fragment);
        assertEquals("bLeedAid002", player.getVideoId());   // from https://www.youtube.com/watch?v=bLeedAid002
        drawToPng(detail, "aidme_detail");
    }

    @Test
    public void aTapOnTheLoadingRowBelowTheNewsOrAidMeListOpensNothing() {
        MainActivity main = startApp(false);
        // Both lists are checked, page 1 then page 2.
        for (int position : new int[]{1, 2}) {
            ListView list = showPage(main, position, R.id.news_list);
            while (shadowOf(main).getNextStartedActivity() != null) ;   // what the home started before (its tutorial)
            // The adapter's view at position rows(list), one past the last data row, is the
            // loading footer, built directly because it may not be on screen.
            View footer = list.getAdapter().getView(rows(list), null, list);
            list.performItemClick(footer, rows(list), 0);
            // Nothing is started, so a footer tap is ignored on either page.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void aNewsSearchMadeWhileTheNextPageLoadsListsOnlyMatchingHeadings() {
        MainActivity main = startApp(false);
        ListView list = showPage(main, 1, R.id.news_list);
        // Opens the search box in the toolbar; the settle lets its reveal end before typing.
        click(main.findViewById(R.id.action_bar_search_button));
        settle(1000);   // the box's reveal
        // the end of the list asks for page 2, whose reply comes after the search
        list.setSelection(list.getCount() - 1);
        // Measuring and laying the list out at its own size runs a layout pass at once, so the new
        // selection takes effect before the search is typed.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        search(main, "Safety");
        // Only the match shows even though page 2's rows arrive after the search.
        assertEquals(Arrays.asList("Safety week at construction sites", "06/11/2026"), texts(list));
        click(main.findViewById(R.id.search_box_clear_btn));
        // Clearing the filter shows the twelve rows of both pages, so page 2 was kept while
        // filtered.
        assertEquals(12, rows(list));
    }

    // ---- what a user does on these pages ----

    /** Taps the page's tab and gives back that page's list. */
    private ListView showPage(MainActivity main, int position, int listId) {
        // The tab is tapped through its custom view, and the settle lets the pager's change finish
        // before the list is read.
        click(((SlidingTabLayout) main.findViewById(R.id.tabs)).getCustomTabView(position));
        settle(1000);
        return (ListView) page(main, position).findViewById(listId);
    }

    /** A finger pulls the list down from its top by the layout's height, then lifts. */
    private static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The gesture is a down at y 10, ten moves 10 ms apart, each a tenth of the height
        // further, and an up at full height at 120 ms: a height of 800 gives moves at 90, 170 and
        // so on up to 810.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + i * layout.getHeight() / 10f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + layout.getHeight(), 0));
        // The drag alone must put the layout into its refreshing state.
        assertTrue(layout.isRefreshing());
        // The layout tells its listener when the spinner's view animation ends, which needs drawn frames: hand it on as that end does.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so it is made accessible before it is read and called.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // The reload started by onRefresh must finish before the row count is read.
        waitForApp();
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's text on a detail screen.
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
