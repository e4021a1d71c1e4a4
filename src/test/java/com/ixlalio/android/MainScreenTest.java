/*
 * Starts MainActivity under Robolectric against the test API server and checks start-up, the Home
 * tab's sections, paging in Latest and List, the Downloads tab, search and the genre filter, plus
 * how failures are handled. LATEST and SECTIONS hold what the server is expected to return. A long
 * scrollBy reaches the end of a list and so asks for the next page, and refresh() calls the swipe
 * layout's listener directly. Failures come from pointing the ixlalio.api property at a path
 * without the API or at a refused connection. serveFrom() can also swap a running fragment's
 * client for one built against another origin. bound() builds a fresh holder for each position, so
 * texts() reads every row whatever is laid out.
 */
package com.ixlalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixlalio.android.db.OfflineChapter;
import com.ixlalio.android.db.OfflineChapterDao;
import com.ixlalio.android.dialogs.FilterFragment;
import com.ixlalio.android.fragments.HomeFragment;
import com.ixlalio.android.fragments.innerfragments.LatestFragment;
import com.ixlalio.android.fragments.innerfragments.ListFragment;
import com.ixlalio.android.net.Client;
import com.ixlalio.app.R;
import com.ixlalio.server.ApiServer;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, the Home tab's pages, search and the genre filter, from MainActivity on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * All six Latest titles in server order: the first page holds the first four, and scrolling
     * adds the last two.
     */
    private static final List<String> LATEST = List.of("Paper Knight Academy", "Clockwork Harbor",
            "The Quiet Orchard", "Lantern Street Bakery", "Moss and Meteor", "Tidewater Detectives");
    /**
     * Map.equals ignores the order of the sections, but the titles within each section must come
     * in this order.
     */
    private static final Map<String, List<String>> SECTIONS = Map.of(
            "Hot", List.of("Lantern Street Bakery", "Clockwork Harbor", "Paper Knight Academy"),
            "Project List", List.of("Clockwork Harbor", "Moss and Meteor", "Tidewater Detectives"));
    /**
     * The shared server from TestSupport; tests build working and failing origins from its
     * origin().
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void restore() {
        TestSupport.server();
    }

    @Test
    public void startOpensDatabaseSplashToolbarNavigationAndHomeTabs() {
        Ixlalio app = (Ixlalio) RuntimeEnvironment.getApplication();
        // The database file exists before any activity is built, so it comes from the
        // application's own start-up.
        assertTrue(app.getDatabasePath("ixlalio_dao.db").exists());
        MainActivity main = start();
        // The first activity started is the splash screen.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ixlalio", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Home", ((BottomNavigationView) main.findViewById(R.id.mainBottomNavigation)).getMenu().getItem(0).getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof HomeFragment);
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        // There are four Home tabs, the fourth being Downloads.
        assertEquals(List.of(4, "Downloads"), List.of(tabs.getTabCount(), tabs.getTabAt(3).getText().toString()));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 1500 ms of main-looper time is enough for the splash to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeSectionsLoadAndPullToRefreshReloadsThem() throws Exception {
        MainActivity main = start();
        RecyclerView rv = main.findViewById(R.id.recycler_view_inner_home);
        SwipeRefreshLayout swipe = main.findViewById(R.id.inner_home_swipe);
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(SECTIONS, shownSections(rv));
        // The refresh empties the adapter at once, before reloading, and then the same sections
        // come back.
        refresh(swipe);
        assertEquals(0, rv.getAdapter().getItemCount());
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(SECTIONS, shownSections(rv));
    }

    @Test
    public void latestPagesOnScrollAndRefreshRestartsAtPageOne() throws Exception {
        MainActivity main = start();
        RecyclerView rv = main.findViewById(R.id.recycler_view_latest);
        SwipeRefreshLayout swipe = main.findViewById(R.id.latest_swipe);
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        // Only page one shows at first, and each of its four rows carries its latest chapter.
        assertEquals(LATEST.subList(0, 4), texts(rv, R.id.latestTitle));
        assertEquals(List.of("Chapter 2", "Chapter 2", "Chapter 2", "Chapter 3"), texts(rv, R.id.latestChapter));
        // Scrolling 10000 pixels reaches the end of the list, which asks for page two.
        rv.scrollBy(0, 10000);
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(LATEST, texts(rv, R.id.latestTitle));
        // The list returns to the top before refreshing, and the refresh starts again from page
        // one with four rows.
        top(rv);
        refresh(swipe);
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(LATEST.subList(0, 4), texts(rv, R.id.latestTitle));
    }

    @Test
    public void listSortsBySpinnerAndPagesOnScroll() {
        MainActivity main = start();
        openTab(main, 2);
        RecyclerView rv = main.findViewById(R.id.rvList);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        // The List tab's first page holds four titles in name order, and the hot marker of row 2
        // is hidden.
        assertEquals(List.of("Clockwork Harbor", "Lantern Street Bakery", "Moss and Meteor", "Paper Knight Academy"),
                texts(rv, R.id.listTitle));
        assertEquals(View.GONE, bound(rv, 2).itemView.findViewById(R.id.listHot).getVisibility());
        rv.scrollBy(0, 10000);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals(List.of("The Quiet Orchard", "Tidewater Detectives"), texts(rv, R.id.listTitle).subList(4, 6));
        top(rv);
        ((Spinner) main.findViewById(R.id.listSpinner)).setSelection(1);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        assertEquals(List.of("Paper Knight Academy", "Clockwork Harbor", "Lantern Street Bakery", "The Quiet Orchard"),
                texts(rv, R.id.listTitle));
    }

    @Test
    public void downloadsTabListsStoredChaptersByComicName() {
        // These rows are inserted before MainActivity starts; the tab lists them by comic name,
        // not by insert order.
        OfflineChapterDao stored = ((Ixlalio) RuntimeEnvironment.getApplication()).getDaoSession().getOfflineChapterDao();
        stored.insert(new OfflineChapter(null, "Tidewater Detectives", "106", "Chapter 1", "1061", "/c/1061", "[]"));
        stored.insert(new OfflineChapter(null, "Clockwork Harbor", "102", "Chapter 2", "1022", "/c/1022", "[]"));
        MainActivity main = start();
        openTab(main, 3);
        RecyclerView rv = main.findViewById(R.id.recycler_view_downloads);
        assertEquals(List.of("Clockwork Harbor", "Tidewater Detectives"), texts(rv, R.id.recentTitle));
        assertEquals(List.of("Chapter 2", "Chapter 1"), texts(rv, R.id.recentChapter));
    }

    @Test
    public void searchSubmitOpensPagedResultsWhoseRowOpensTheComic() {
        MainActivity main = start();
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("e", true);
        Intent open = nextStarted(SearchActivity.class);
        assertEquals("e", open.getStringExtra("query"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        RecyclerView rv = search.findViewById(R.id.rv_search);
        // At least four rows must arrive before scrolling asks for the rest, five in all.
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() >= 4);
        rv.scrollBy(0, 10000);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals(List.of("Lantern Street Bakery", "Moss and Meteor", "The Quiet Orchard", "Paper Knight Academy",
                "Tidewater Detectives"), texts(rv, R.id.listTitle));
        top(rv);
        // Row 0 is clicked after returning to the top, so its holder exists.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent comic = nextStarted(ComicDetailActivity.class);
        assertEquals(List.of("101", "Lantern Street Bakery"), List.of(comic.getStringExtra("id"), comic.getStringExtra("title")));
    }

    @Test
    public void filterListsGenresAndAPickListsTheGenresComics() {
        MainActivity main = start();
        // tags is filled once the genres have loaded; until then the filter only shows a toast, as
        // the failure test checks.
        TestSupport.idleUntil(() -> main.tags != null);
        filter(main);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("filter") instanceof FilterFragment);
        ListView genres = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog lists eight genres. Picking the eighth opens the search page in genre mode
        // with its slug, and that page's title is the genre name.
        assertEquals(8, genres.getAdapter().getCount());
        assertEquals("Slice of Life", genres.getAdapter().getItem(7).toString());
        genres.performItemClick(null, 7, 7);
        Intent open = nextStarted(SearchActivity.class);
        assertEquals(List.of("genre", "slice-of-life"), List.of(open.getStringExtra("mode"), open.getStringExtra("query")));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        RecyclerView rv = search.findViewById(R.id.rv_search);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Slice of Life", ((Toolbar) search.findViewById(R.id.toolbar)).getTitle());
        assertEquals(List.of("Lantern Street Bakery", "The Quiet Orchard"), texts(rv, R.id.listTitle));
    }

    @Test
    public void homeShowsNetworkToastAndFilterStaysClosedOn404AndRefusedConnection() {
        // Two failing origins: the shared server under a path it does not serve, and an origin
        // that refuses the connection.
        for (String api : new String[] {server.origin() + "/nothing", "http://127.0.0.1:1"}) {
            System.setProperty("ixlalio.api", api);
            ShadowToast.reset();
            MainActivity main = start();
            RecyclerView rv = main.findViewById(R.id.recycler_view_inner_home);
            SwipeRefreshLayout swipe = main.findViewById(R.id.inner_home_swipe);
            TestSupport.idleUntil(() -> !swipe.isRefreshing() && ShadowToast.shownToastCount() > 0);
            assertEquals(main.getString(R.string.oops_network), ShadowToast.getTextOfLatestToast());
            assertEquals(0, rv.getAdapter().getItemCount());
            filter(main);
            assertEquals("Filter not yet Ready", ShadowToast.getTextOfLatestToast());
            // No dialog is shown at all while the genres are missing.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void latestKeepsItsRowsWhenTheServerGoesAwayAndAsksAgainForTheFailedPage() throws Exception {
        // A server of its own, so stopping it leaves the shared server running for the rest of the
        // test.
        ApiServer own = ApiServer.start();
        System.setProperty("ixlalio.api", own.origin());
        MainActivity main = start();
        RecyclerView rv = main.findViewById(R.id.recycler_view_latest);
        RecyclerView home = main.findViewById(R.id.recycler_view_inner_home);
        SwipeRefreshLayout swipe = main.findViewById(R.id.latest_swipe);
        // Also waits for both Home sections, so every start-up request is answered before the
        // server stops.
        TestSupport.idleUntil(() -> !swipe.isRefreshing() && home.getAdapter().getItemCount() == 2);
        own.stop();
        // The failed refresh shows the network toast but keeps the four rows already shown.
        refresh(swipe);
        TestSupport.idleUntil(() -> !swipe.isRefreshing() && ShadowToast.shownToastCount() > 0);
        assertEquals(main.getString(R.string.oops_network), ShadowToast.getTextOfLatestToast());
        assertEquals(LATEST.subList(0, 4), texts(rv, R.id.latestTitle));
        ShadowToast.reset();
        // Page two fails as well, and the rows stay as they were.
        rv.scrollBy(0, 10000);
        TestSupport.idleUntil(() -> !swipe.isRefreshing() && ShadowToast.shownToastCount() > 0);
        assertEquals(LATEST.subList(0, 4), texts(rv, R.id.latestTitle));
        // Once Latest points back at the shared server, a new scroll asks again for the page that
        // failed, and all six titles appear.
        serveFrom(main, LatestFragment.class, server.origin());
        top(rv);
        rv.scrollBy(0, 10000);
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        assertEquals(LATEST, texts(rv, R.id.latestTitle));
    }

    @Test
    public void listKeepsItsRowsWhenASortOrPageFailsAndAsksAgainForTheFailedPage() throws Exception {
        MainActivity main = start();
        openTab(main, 2);
        RecyclerView rv = main.findViewById(R.id.rvList);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        // Page two of List fails once, which gives the first toast. After the client points back
        // at the server, the retried page adds the last two titles.
        serveFrom(main, ListFragment.class, server.origin() + "/nothing");
        rv.scrollBy(0, 10000);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        serveFrom(main, ListFragment.class, server.origin());
        top(rv);
        rv.scrollBy(0, 10000);
        TestSupport.idleUntil(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals(List.of("The Quiet Orchard", "Tidewater Detectives"), texts(rv, R.id.listTitle).subList(4, 6));
        // A sort that fails keeps the six rows in place and shows a second toast.
        serveFrom(main, ListFragment.class, server.origin() + "/nothing");
        ((Spinner) main.findViewById(R.id.listSpinner)).setSelection(1);
        TestSupport.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(6, rv.getAdapter().getItemCount());
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Points the Home tab's fragment of the given class at another API origin, as if the server had moved. */
    private static void serveFrom(MainActivity main, Class<? extends Fragment> tab, String origin) throws Exception {
        // The property is set before Client.getClientService builds the new client. Only child
        // fragments of the Home fragment that are instances of the given class get that client in
        // their clientService field; all others keep theirs.
        System.setProperty("ixlalio.api", origin);
        Field service = tab.getDeclaredField("clientService");
        service.setAccessible(true);
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                service.set(f, Client.getClientService(main));
            }
        }
    }

    private static void filter(MainActivity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void openTab(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.home_tabs)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity after the splash screens, checked to be the given one. */
    private static Intent nextStarted(Class<?> activity) {
        // Skips every splash-screen start in the queue and checks that the first other intent
        // opens the given activity.
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i.getComponent().getClassName().equals(SplashScreenActivity.class.getName()));
        assertEquals(activity.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // setRefreshing does not call the listener, so the private mListener is read and its
        // onRefresh is called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static void top(RecyclerView rv) {
        // Scrolling to position 0 and running the looper brings the first rows back into the
        // layout.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, List<String>> shownSections(RecyclerView rv) {
        // Each section card is bound fresh, and its title maps to the titles read through texts()
        // from its own inner list.
        Map<String, List<String>> shown = new HashMap<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder card = bound(rv, i);
            shown.put(((TextView) card.itemView.findViewById(R.id.section_title)).getText().toString(),
                    texts((RecyclerView) card.itemView.findViewById(R.id.section_comics), R.id.comicCardTitle));
        }
        return shown;
    }

    /** The text each row of the list shows in the given view. */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Reads the given view from a freshly bound holder for every adapter position, from 0 to
        // the item count.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) bound(rv, i).itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bound(RecyclerView rv, int position) {
        // Creates a holder of the position's view type and binds it without attaching it to the
        // list, so any position can be read no matter how far the list has scrolled.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
