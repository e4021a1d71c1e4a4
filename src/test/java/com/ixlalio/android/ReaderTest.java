/*
 * Robolectric tests that open the vertical and horizontal readers through intent extras against
 * the shared test server. They check page count, layout orientation, toolbar title and visibility,
 * the navigation buttons, toasts and history rows. MangaLoader holds a static chapter list and
 * position that previous/next use, so setUp clears both and each test sets its own. Server pages
 * load asynchronously, so tests poll the adapter's item count with TestSupport.idleUntil before
 * asserting.
 */
package com.ixlalio.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import com.ixlalio.android.models.Chapter;
import com.ixlalio.android.utils.MangaLoader;
import com.ixlalio.app.R;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The readers: pages of a chapter from the server or from local files, chapter moves and the toolbar toggle. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private static final String BAKERY = "Lantern Street Bakery";

    @Before
    public void setUp() {
        TestSupport.server();
        // Nulled so that a chapter list left by an earlier test gives the reader no neighbours.
        MangaLoader.setChapter(null);
        MangaLoader.setPosition(null);
    }

    @After
    public void restore() {
        // server() rewrites "ixlalio.api", undoing the unreachable origin that the network test
        // leaves set.
        TestSupport.server();
    }

    @Test
    public void verticalReaderShowsTheChaptersPagesAndATapTogglesTheToolbar() {
        ReaderVerticalActivity reader = open(ReaderVerticalActivity.class, "id", "1011", "name", BAKERY + " - Chapter 1");
        RecyclerView pages = pages(reader);
        // The test server gives chapter 1011 three pages, so reaching that count means the
        // asynchronous load has landed.
        TestSupport.idleUntil(() -> pages.getAdapter().getItemCount() == 3);
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        assertEquals(BAKERY + " - Chapter 1", toolbar.getTitle());
        assertEquals(LinearLayoutManager.VERTICAL, ((LinearLayoutManager) pages.getLayoutManager()).getOrientation());
        // With no chapter list in MangaLoader, the next button stays hidden.
        assertEquals(View.GONE, reader.findViewById(R.id.reader_next).getVisibility());
        View page = pages.findViewHolderForAdapterPosition(0).itemView;
        // Each tap on a page flips the toolbar, first to GONE and then back to VISIBLE.
        page.performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        page.performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void downloadedPagesShowFromOverrideInTheHorizontalReader() {
        // The override extra carries a JSON array of local paths; the same string is the single
        // entry in the MangaLoader list, at position 0.
        String files = "[\"/files/comics/1011/0\",\"/files/comics/1011/1\"]";
        MangaLoader.setChapter(List.of(files));
        MangaLoader.setPosition(0);
        ReaderActivity reader = open(ReaderActivity.class, "id", "1011", "override", files);
        RecyclerView pages = pages(reader);
        // There is no idleUntil here: the two override paths are in the adapter straight after
        // setup, with no server call.
        assertEquals(2, pages.getAdapter().getItemCount());
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) pages.getLayoutManager()).getOrientation());
        // Position 0 is the first entry, so previous is hidden.
        assertEquals(View.GONE, reader.findViewById(R.id.reader_previous).getVisibility());
    }

    @Test
    public void nextAndPreviousLoadNeighbourChaptersAndMarkThemRead() {
        // Three neighbouring chapters, all of comic 101; position 0 is Chapter 1.
        MangaLoader.setChapter(List.of(chapter("1011", "Chapter 1"), chapter("1012", "Chapter 2"), chapter("1013", "Chapter 3")));
        MangaLoader.setPosition(0);
        ReaderVerticalActivity reader = open(ReaderVerticalActivity.class, "id", "1011", "name", BAKERY + " - Chapter 1");
        RecyclerView pages = pages(reader);
        TestSupport.idleUntil(() -> pages.getAdapter().getItemCount() == 3);
        View previous = reader.findViewById(R.id.reader_previous);
        View next = reader.findViewById(R.id.reader_next);
        previous.performClick();
        assertEquals("No previous chapter", ShadowToast.getTextOfLatestToast());
        next.performClick();
        // Chapter 1012 has two pages on the test server, which tells its load apart from chapter
        // 1011's three.
        TestSupport.idleUntil(() -> pages.getAdapter().getItemCount() == 2);
        assertEquals(BAKERY + " - Chapter 2", ((Toolbar) reader.findViewById(R.id.toolbar)).getTitle());
        // Moving to a chapter records it: a single History row follows the current chapter, while
        // the HistoryDetails count grows by one per move (1, then 2).
        TestSupport.assertHistory("1012", 1);
        next.performClick();
        TestSupport.idleUntil(() -> pages.getAdapter().getItemCount() == 3);
        assertEquals(BAKERY + " - Chapter 3", ((Toolbar) reader.findViewById(R.id.toolbar)).getTitle());
        TestSupport.assertHistory("1013", 2);
        next.performClick();
        assertEquals("No next chapter", ShadowToast.getTextOfLatestToast());
        // The refused next leaves the position at the last index, 2.
        assertEquals(Integer.valueOf(2), MangaLoader.getPosition());
    }

    @Test
    public void readerShowsNetworkToastForAMissingChapterOrRefusedConnection() {
        // Case one is the test server with a chapter ID it does not have; case two is a loopback
        // origin at port 1, where the connection is refused.
        for (String[] c : new String[][] {{TestSupport.server().origin(), "9999"}, {"http://127.0.0.1:1", "1011"}}) {
            System.setProperty("ixlalio.api", c[0]);
            // Reset so that idleUntil's count sees only this iteration's toast.
            ShadowToast.reset();
            ReaderVerticalActivity reader = open(ReaderVerticalActivity.class, "id", c[1], "name", "x");
            TestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(reader.getString(R.string.oops_network), ShadowToast.getTextOfLatestToast());
            assertEquals(0, pages(reader).getAdapter().getItemCount());
        }
    }

    /**
     * Extras are read as key/value pairs; an odd count throws on extras[i + 1].
     */
    private static <T extends ReaderVerticalActivity> T open(Class<T> reader, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), reader);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() drives the activity through to resumed and visible before it is returned.
        return Robolectric.buildActivity(reader, intent).setup().get();
    }

    private static RecyclerView pages(ReaderVerticalActivity reader) {
        return (RecyclerView) reader.findViewById(R.id.rv_reader);
    }

    private static Chapter chapter(String id, String name) {
        // Every chapter uses comic 101, the ID that TestSupport.assertHistory expects.
        return new Chapter(id, name, "101", BAKERY);
    }
}
