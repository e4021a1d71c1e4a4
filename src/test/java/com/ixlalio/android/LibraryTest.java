/*
 * Checks the Downloads tab of the Home pager, the History and Favourites bottom tabs and the
 * overflow menus of Latest and List rows, each against rows put straight into the database through
 * TestSupport.db(). A faked download is a folder under external "comics" named by the chapter id,
 * holding a one-byte page file, plus an OfflineChapter row whose page list names that file.
 * homeTab() and bottomTab() start MainActivity and keep it in main, and next() reads the intents
 * it started, so one of them must run first. A menu item is picked by calling the popup's click
 * listener directly and then running the main looper.
 */
package com.ixlalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.db.History;
import com.ixlalio.android.db.OfflineChapter;
import com.ixlalio.app.R;
import com.pixplicity.easyprefs.library.Prefs;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** The Downloads, History and Favourites lists and the overflow menus of Latest and List rows. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Set by homeTab() and bottomTab(); next() reads started intents from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void downloadRowOpensChosenReaderAndRecordsHistoryOnce() {
        String pages = download("1011", "Lantern Street Bakery", "101");
        RecyclerView list = homeTab(3, R.id.recycler_view_downloads);
        assertEquals("Lantern Street Bakery", text(row(list, 0), R.id.recentTitle));
        row(list, 0).performClick();
        Intent vertical = next();
        assertEquals(ReaderVerticalActivity.class.getName(), vertical.getComponent().getClassName());
        assertEquals("Lantern Street Bakery - Chapter 1", vertical.getStringExtra("name"));
        assertEquals("1011", vertical.getStringExtra("id"));
        // The page list returned by download() must reach the reader unchanged as the "override"
        // extra.
        assertEquals(pages, vertical.getStringExtra("override"));

        // With the preference flipped, the same row opens ReaderActivity, yet the two opens
        // together leave a single history row for the chapter.
        Prefs.putBoolean("scroll_horizontal", true);
        row(list, 0).performClick();
        assertEquals(ReaderActivity.class.getName(), next().getComponent().getClassName());
        List<History> history = TestSupport.db().getHistoryDao().loadAll();
        assertEquals(1, history.size());
        assertEquals("1011", history.get(0).getChapterId());
    }

    @Test
    public void downloadMenuSharesAndRemovesFilesAndRow() {
        download("1021", "Clockwork Harbor", "102");
        download("1011", "Lantern Street Bakery", "101");
        RecyclerView list = homeTab(3, R.id.recycler_view_downloads);
        // The Clockwork Harbor chapter, inserted first, sits in row 0, so both share and remove
        // act on it.
        choose(menu(row(list, 0), R.id.overflow), R.id.share_menu);
        assertShare("https://comics.example/chapter/1021");

        choose(menu(row(list, 0), R.id.overflow), R.id.action_remove_download);
        // Removing deletes only that chapter's folder and database row, and the list drops to the
        // one remaining chapter.
        assertFalse(comicDir("1021").exists());
        assertTrue(comicDir("1011").exists());
        assertEquals(1, TestSupport.db().getOfflineChapterDao().count());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Lantern Street Bakery", text(row(list, 0), R.id.recentTitle));
    }

    @Test
    public void historyTabListsNewestFirstAndOpensComic() {
        TestSupport.db().getHistoryDao().insert(new History(null, "", "101", "Lantern Street Bakery", "1011", "Chapter 1"));
        TestSupport.db().getHistoryDao().insert(new History(null, "", "102", "Clockwork Harbor", "1022", "Chapter 2"));
        RecyclerView list = bottomTab(R.id.bottom_menu_history, R.id.recycler_view_recent);
        // Clockwork Harbor was inserted second and is expected on top, because the newest entry
        // comes first.
        assertEquals("Clockwork Harbor", text(row(list, 0), R.id.recentTitle));
        assertEquals("Chapter 2", text(row(list, 0), R.id.recentChapter));
        assertEquals("Lantern Street Bakery", text(row(list, 1), R.id.recentTitle));
        row(list, 0).performClick();
        assertOpensComic("102", "Clockwork Harbor");
    }

    @Test
    public void historyMenuAddsRemovesFavouriteAndShares() {
        TestSupport.db().getHistoryDao().insert(new History(null, "", "102", "Clockwork Harbor", "1022", "Chapter 2"));
        RecyclerView list = bottomTab(R.id.bottom_menu_history, R.id.recycler_view_recent);
        favouriteMenu(list, R.id.recentOverflow, "102", "Clockwork Harbor", "https://comics.example/komik/102");
    }

    @Test
    public void favouritesGridOpensComicAndRemoveReloads() {
        TestSupport.db().getFavoriteDao().insert(new Favorite(null, "", "101", "Lantern Street Bakery", "", ""));
        TestSupport.db().getFavoriteDao().insert(new Favorite(null, "", "105", "Paper Knight Academy", "", ""));
        RecyclerView grid = bottomTab(R.id.bottom_menu_favorite, R.id.recycler_view_favourite);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Lantern Street Bakery", text(row(grid, 0), R.id.comicCardTitle));
        row(grid, 0).performClick();
        assertOpensComic("101", "Lantern Street Bakery");

        PopupMenu popup = menu(row(grid, 0), R.id.comicCardOverflow);
        // The favourites grid's popup hides the add item.
        assertFalse(popup.getMenu().findItem(R.id.action_add_favourite).isVisible());
        choose(popup, R.id.action_remove_favourite);
        assertEquals(1, TestSupport.db().getFavoriteDao().count());
        // The removal reloads the grid at once, leaving Paper Knight Academy in row 0.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Paper Knight Academy", text(row(grid, 0), R.id.comicCardTitle));
        choose(menu(row(grid, 0), R.id.comicCardOverflow), R.id.share_menu);
        assertShare("https://comics.example/komik/105");
    }

    @Test
    public void latestRowMenuAddsRemovesFavouriteAndShares() {
        RecyclerView list = homeTab(1, R.id.recycler_view_latest);
        // Latest and List rows share links on a different host from the History and Favourites
        // menus.
        favouriteMenu(list, R.id.latestOverview, "105", "Paper Knight Academy", "https://ixlalio.example/komik/105");
    }

    @Test
    public void listRowMenuAddsRemovesFavouriteAndShares() {
        RecyclerView list = homeTab(2, R.id.rvList);
        favouriteMenu(list, R.id.listOverview, "102", "Clockwork Harbor", "https://ixlalio.example/komik/102");
    }

    /**
     * A fresh popup is taken after each choice, so item visibility reflects the stored state:
     * remove is hidden before the add, add is hidden after it, and share still works once the
     * favourite is removed again.
     */
    private void favouriteMenu(RecyclerView list, int overflow, String id, String title, String shareUrl) {
        PopupMenu popup = menu(row(list, 0), overflow);
        assertFalse(popup.getMenu().findItem(R.id.action_remove_favourite).isVisible());
        choose(popup, R.id.action_add_favourite);
        List<Favorite> stored = TestSupport.db().getFavoriteDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals(id + " " + title, stored.get(0).getComicId() + " " + stored.get(0).getComicTitle());

        popup = menu(row(list, 0), overflow);
        assertFalse(popup.getMenu().findItem(R.id.action_add_favourite).isVisible());
        choose(popup, R.id.action_remove_favourite);
        assertEquals(0, TestSupport.db().getFavoriteDao().count());

        choose(menu(row(list, 0), overflow), R.id.share_menu);
        assertShare(shareUrl);
    }

    /**
     * Returns the page list, built by hand as a JSON array of one path, so a test can compare it
     * with the reader's extra; an IOException becomes an AssertionError.
     */
    private String download(String chapterId, String comic, String comicId) {
        File dir = comicDir(chapterId);
        dir.mkdirs();
        try {
            Files.write(new File(dir, "0").toPath(), new byte[] {1});
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        String pages = "[\"" + dir + "/0\"]";
        TestSupport.db().getOfflineChapterDao().insert(new OfflineChapter(null, comic, comicId, "Chapter 1", chapterId, dir.toString(), pages));
        return pages;
    }

    private static File comicDir(String chapterId) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir("comics"), chapterId);
    }

    /**
     * Page 1 is Latest, 2 is List and 3 is Downloads. Before any row is read, the wait requires
     * the chosen list to hold at least one row.
     */
    private RecyclerView homeTab(int page, int listId) {
        main = TestSupport.startMain();
        ((ViewPager) main.findViewById(R.id.home_pager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(listId);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Unlike homeTab(), this does not wait for rows; it only checks that the bottom navigation
     * really switched to the item.
     */
    private RecyclerView bottomTab(int item, int listId) {
        main = TestSupport.startMain();
        BottomNavigationView navigation = main.findViewById(R.id.mainBottomNavigation);
        navigation.setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(item, navigation.getSelectedItemId());
        return (RecyclerView) main.findViewById(listId);
    }

    /**
     * Measures and lays out the list at 1080 by 1920 until no adapter updates are pending, so
     * changes made by a menu choice are applied and a holder exists for the position. Positions
     * beyond the laid-out height get no holder.
     */
    private static View row(RecyclerView list, int position) {
        do {
            list.requestLayout();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        } while (list.hasPendingAdapterUpdates());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static PopupMenu menu(View row, int overflow) {
        // Clicking the overflow builds the popup, which Robolectric records as the latest one.
        row.findViewById(overflow).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void choose(PopupMenu popup, int item) {
        // Calling the listener stands in for tapping the item; idling the main looper then runs
        // any work that the choice posted.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Each call takes the next intent from main's queue, in start order.
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpensComic(String id, String title) {
        Intent open = next();
        assertEquals(ComicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
        assertEquals(title, open.getStringExtra("title"));
    }

    private void assertShare(String text) {
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
