/*
 * Drives ComicDetailActivity under Robolectric against the test API server and checks what its
 * views, started intents, database, toasts and notifications show. Most tests start with loaded(),
 * which opens comic "101" and waits until the chapter list holds its three rows. row() then
 * reaches a chapter row by adapter position, so clicks can go to its title, buttons and overflow.
 * The ixlalio.api system property selects the origin the page talks to. The download tests also
 * read the server's zip folder by reflection and the files written under the app's external
 * "comics" folder.
 */
package com.ixlalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import com.ixlalio.android.db.Favorite;
import com.ixlalio.android.db.OfflineChapter;
import com.ixlalio.android.utils.MangaLoader;
import com.ixlalio.android.utils.Notifications;
import com.ixlalio.app.R;
import com.ixlalio.server.ApiServer;
import com.pixplicity.easyprefs.library.Prefs;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The comic page (ComicDetailActivity) and its chapter rows, download included. */
@RunWith(RobolectricTestRunner.class)
public class ComicPageTest {
    /**
     * Holds the controller of the page most recently built by open(), so a test can drive its
     * lifecycle afterwards, as the download test does with pause and resume.
     */
    private ActivityController<ComicDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.forgetNotificationManager();
    }

    @After
    public void restore() {
        TestSupport.server();
    }

    @Test
    public void comicPageShowsDetailsChaptersAndGenreChipsThatOpenTheGenre() {
        ComicDetailActivity page = loaded();
        // The toolbar shows the comic's full title from the loaded details, not the shorter
        // "Lantern" that open() passes as the intent extra.
        assertEquals("Lantern Street Bakery", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        assertEquals(List.of("Native title: Ranta Dori Panya", "Total chapters: 3", "Status: Ongoing", "Author: Mira Solenne",
                "A young baker keeps a tiny shop open through the night for the neighbours."),
                List.of(text(page.findViewById(R.id.detailNativeTitle)), text(page.findViewById(R.id.detailTotalChapter)),
                        text(page.findViewById(R.id.detailStatus)), text(page.findViewById(R.id.detailAuthor)),
                        text(page.findViewById(R.id.sinopsis))));
        // Once the details have arrived, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("Chapter 1", "Chapter 3"),
                List.of(text(row(page, 0).findViewById(R.id.chapter_title)), text(row(page, 2).findViewById(R.id.chapter_title))));
        ViewGroup chips = page.findViewById(R.id.comic_tags);
        // Two genre chips appear and the second reads Comedy; clicking the first opens the search
        // page in genre mode, with the slug as the query and the readable name as the display
        // extra.
        assertEquals(List.of(2, "Comedy"), List.of(chips.getChildCount(), text(chips.getChildAt(1))));
        chips.getChildAt(0).performClick();
        Intent genre = nextStarted();
        assertEquals(SearchActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals(List.of("genre", "slice-of-life", "Slice of Life"),
                List.of(genre.getStringExtra("mode"), genre.getStringExtra("query"), genre.getStringExtra("display")));
    }

    @Test
    public void missingComicOrRefusedConnectionShowsToastAndKeepsPlaceholders() {
        // Each pair is an API origin and a comic id: first the working server asked for comic 999,
        // which it does not have, then an origin that refuses the connection, asked for comic 101.
        for (String[] c : new String[][] {{TestSupport.server().origin(), "999"}, {"http://127.0.0.1:1", "101"}}) {
            System.setProperty("ixlalio.api", c[0]);
            // Cleared on each round, so the wait below only sees this round's toast.
            ShadowToast.reset();
            ComicDetailActivity page = open(c[1]);
            TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(page.getString(R.string.oops_network), ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // On failure the placeholders stay: the native title still reads the loading text, and
            // no chapter rows are added.
            assertEquals("Native title: Loading", text(page.findViewById(R.id.detailNativeTitle)));
            assertEquals(0, chapters(page).getAdapter().getItemCount());
        }
    }

    @Test
    public void favouriteStarAddsThenRemovesTheComicWithANotification() {
        ComicDetailActivity page = loaded();
        View star = page.findViewById(R.id.fab);
        // The first click stores one Favorite with the comic's id and loaded title and posts a
        // notification titled Ixlalio Favourite; the second click deletes it, and the notification
        // with that title then carries the removed wording.
        star.performClick();
        Favorite favourite = TestSupport.db().getFavoriteDao().loadAll().get(0);
        assertEquals(List.of(1L, "101", "Lantern Street Bakery"),
                List.of(TestSupport.db().getFavoriteDao().count(), favourite.getComicId(), favourite.getComicTitle()));
        assertEquals("Lantern Street Bakery has been added from your Favorite list", notificationText("Ixlalio Favourite"));
        star.performClick();
        assertEquals(0, TestSupport.db().getFavoriteDao().count());
        assertEquals("Lantern Street Bakery has been removed from your Favorite list", notificationText("Ixlalio Favourite"));
    }

    @Test
    public void commentsOpenTheDiscussionAndShareSendsTheComicLink() {
        ComicDetailActivity page = loaded();
        Menu menu = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu();
        // The comment item opens a discussion link built from "komik-" plus the comic id, and
        // share sends the comic page link as EXTRA_TEXT.
        menu.performIdentifierAction(R.id.comment_menu, 0);
        assertEquals("https://api.manga-site.example/discussions?params=komik-101", started(Intent.ACTION_VIEW).getDataString());
        menu.performIdentifierAction(R.id.share_menu, 0);
        assertEquals("https://manga-site.example/komik/101", started(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void chapterRowOpensTheReaderBySettingRecordsHistoryAndShares() {
        ComicDetailActivity page = loaded();
        // With scroll_horizontal unset, clicking the title of row 1 opens the vertical reader and
        // gives MangaLoader position 1 and all three chapters.
        row(page, 1).findViewById(R.id.chapter_title).performClick();
        assertReader(nextStarted(), ReaderVerticalActivity.class, "1012", "Chapter 2");
        assertEquals(Integer.valueOf(1), MangaLoader.getPosition());
        assertEquals(3, MangaLoader.getChapterList().size());
        TestSupport.assertHistory("1012", 1);
        // Once scroll_horizontal is true, the same kind of click opens ReaderActivity; the
        // goToChapter button opens the chosen reader just as the title does.
        Prefs.putBoolean("scroll_horizontal", true);
        row(page, 2).findViewById(R.id.chapter_title).performClick();
        assertReader(nextStarted(), ReaderActivity.class, "1013", "Chapter 3");
        TestSupport.assertHistory("1013", 2);
        row(page, 0).findViewById(R.id.goToChapter).performClick();
        assertReader(nextStarted(), ReaderActivity.class, "1011", "Chapter 1");
        TestSupport.assertHistory("1011", 3);
        // A row's share button sends a chapter link ending in the chapter id, not the comic link.
        row(page, 0).findViewById(R.id.share).performClick();
        assertEquals("https://comics.example/chapter/1011", started(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void overflowTogglesChapterBetweenReadAndUnread() {
        ComicDetailActivity page = loaded();
        TextView title = row(page, 0).findViewById(R.id.chapter_title);
        View overflow = row(page, 0).findViewById(R.id.chapterOverflow);
        // An unread chapter's title is bold. Each overflow click toggles between read and unread,
        // changes the typeface and shows a toast naming the chapter.
        assertTrue(bold(title));
        overflow.performClick();
        assertFalse(bold(title));
        assertEquals("Chapter 1 sukses ditandai Sudah Dibaca", ShadowToast.getTextOfLatestToast());
        TestSupport.assertHistory("1011", 1);
        overflow.performClick();
        assertTrue(bold(title));
        assertEquals("Chapter 1 sukses ditandai Belum Dibaca", ShadowToast.getTextOfLatestToast());
        // Marking the chapter unread again leaves both history tables empty.
        assertEquals(0, TestSupport.db().getHistoryDao().count() + TestSupport.db().getHistoryDetailsDao().count());
        // Opening chapter 2 first and then marking chapter 1 read makes the history check for 1011
        // expect 2 instead of 1.
        row(page, 1).findViewById(R.id.chapter_title).performClick();
        overflow.performClick();
        TestSupport.assertHistory("1011", 2);
    }

    @Test
    public void downloadIconStoresUnzippedPagesNotifiesAndDeletesTheServerZip() throws Exception {
        ComicDetailActivity page = loaded();
        // Snapshot taken before the click, so the second wait can tell when the zip the server
        // made for this download has gone again.
        Set<String> zipsBefore = serverZips();
        row(page, 0).findViewById(R.id.downloadChapter).performClick();
        TestSupport.idleUntil(() -> TestSupport.db().getOfflineChapterDao().count() == 1);
        TestSupport.idleUntil(() -> serverZips().equals(zipsBefore));
        OfflineChapter stored = TestSupport.db().getOfflineChapterDao().loadAll().get(0);
        // Pages are unpacked into a folder named by the chapter id under external "comics".
        String dir = page.getExternalFilesDir("comics") + "/1011";
        assertEquals(List.of("101", "Lantern Street Bakery", "1011", "Chapter 1", dir), List.of(stored.getComicId(),
                stored.getComicName(), stored.getChapterId(), stored.getChapterName(), stored.getPath()));
        // filePath holds a JSON array of the page files 0, 1 and 2 in that folder, and the last
        // page must not be empty.
        assertEquals(List.of(dir + "/0", dir + "/1", dir + "/2"), new Gson().fromJson(stored.getFilePath(), List.class));
        assertTrue(new File(dir, "2").length() > 0);
        // Once the chapter is unpacked, the downloaded zip under external "downloads" no longer
        // exists.
        assertFalse(new File(page.getExternalFilesDir("downloads"), "1011.zip").exists());
        assertEquals("Chapter 1 has been added from your Download list", notificationText("Ixlalio Download"));
        // After a pause and a resume and one pass of the main looper, the stored chapter's row no
        // longer shows its download icon.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.downloadChapter).getVisibility());
    }

    @Test
    public void downloadThatCannotBeUnzippedClosesItsDialogAndSaysSo() throws Exception {
        ComicDetailActivity page = loaded();
        // A plain file with the chapter folder's name blocks unpacking into that folder;
        // createNewFile returning true shows nothing was there before.
        File inTheWay = new File(page.getExternalFilesDir("comics"), "1011");
        assertTrue(inTheWay.createNewFile());
        row(page, 0).findViewById(R.id.downloadChapter).performClick();
        // The failure shows an error toast naming the chapter, closes the dialog and stores no
        // offline chapter.
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("An Error occured when processing Chapter 1", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, TestSupport.db().getOfflineChapterDao().count());
    }

    private ComicDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicDetailActivity.class)
                .putExtra("id", id).putExtra("title", "Lantern");
        // setup() takes the activity through create, start, resume and visible before returning.
        controller = Robolectric.buildActivity(ComicDetailActivity.class, intent).setup();
        return controller.get();
    }

    private ComicDetailActivity loaded() {
        ComicDetailActivity page = open("101");
        // Callers rely on this wait: all three chapters must be in the adapter before rows are
        // read.
        TestSupport.idleUntil(() -> chapters(page).getAdapter().getItemCount() == 3);
        return page;
    }

    private static RecyclerView chapters(ComicDetailActivity page) {
        return (RecyclerView) page.findViewById(R.id.rv_chapter);
    }

    private static View row(ComicDetailActivity page, int position) {
        // A holder exists only for positions the list has laid out; for any other position this
        // throws on itemView.
        return chapters(page).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static boolean bold(TextView title) {
        // A missing typeface counts as not bold; otherwise the BOLD bit of the style decides, so
        // BOLD_ITALIC also counts.
        return title.getTypeface() != null && (title.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static void assertReader(Intent intent, Class<?> reader, String id, String chapter) {
        assertEquals(reader.getName(), intent.getComponent().getClassName());
        // Readers get the chapter id and a name made of the comic title, " - " and the chapter
        // name.
        assertEquals(List.of(id, "Lantern Street Bakery - " + chapter), List.of(intent.getStringExtra("id"), intent.getStringExtra("name")));
    }


    private static String notificationText(String title) {
        // Returns the text of the first notification whose title matches, or null when none does.
        for (Notification n : shadowOf(Notifications.getManager(RuntimeEnvironment.getApplication())).getAllNotifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n.extras.getString(Notification.EXTRA_TEXT);
            }
        }
        return null;
    }

    private static Intent nextStarted() {
        // Each call takes one intent off Robolectric's queue, so successive calls return
        // successive starts, and null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent started(String action) {
        Intent intent = nextStarted();
        assertEquals(action, intent.getAction());
        return intent;
    }

    private static Set<String> serverZips() {
        // Lists the names in the folder held by the server's zips field. Checked exceptions become
        // an AssertionError because this runs inside an idleUntil lambda.
        try {
            Field zips = ApiServer.class.getDeclaredField("zips");
            zips.setAccessible(true);
            return Set.of(((Path) zips.get(TestSupport.server())).toFile().list());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
