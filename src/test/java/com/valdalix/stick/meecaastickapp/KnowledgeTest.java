/*
 * Checks the knowledge tab against the stub servers: paged loading of its two type lists, opening
 * an item's detail screen, and the empty view with reload and pull-to-refresh when the server is
 * down and then back. The page helper selects a pager page and digs the RecyclerView out of the
 * matching child fragment. DoctorTest supplies the helpers for list rows, started intents and
 * pulling a SwipeRefreshLayout.
 */
package com.valdalix.stick.meecaastickapp;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.valdalix.stick.meecaastickapp.activity.KnowledgeDetailActivity;
import com.valdalix.stick.meecaastickapp.activity.MyHome;
import com.valdalix.stick.meecaastickapp.stubs.server.StubServers;
import com.valdalix.stick.meecaastickapp.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class KnowledgeTest extends AppTest {

    private static MyHome knowledgeTab() {
        MyHome home = Robolectric.buildActivity(MyHome.class).setup().get();
        home.findViewById(R.id.main_knowledge).performClick();
        // Idling the main looper commits the fragment transactions, so the fragments and their
        // views exist before they are looked up.
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The list of the knowledge tab's page (0: type 1, 1: type 2). */
    private static RecyclerView page(MyHome home, int page) {
        ((ViewPager) home.findViewById(R.id.knowledge_pager)).setCurrentItem(page);
        // The child fragment is taken by the page's index, so this relies on the pager's child
        // fragments being listed in page order.
        Fragment sub = home.getSupportFragmentManager().findFragmentByTag(MyHome.KNOW)
                .getChildFragmentManager().getFragments().get(page);
        return (RecyclerView) sub.getView().findViewById(R.id.sub_knowledge_list);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) DoctorTest.row(list, position).findViewById(R.id.knowledge_item_title)).getText().toString();
    }

    @Test
    public void typesPageAndOpenItems() throws Exception {
        logIn();
        MyHome home = knowledgeTab();
        RecyclerView children = page(home, 0);
        waitFor(() -> children.getAdapter().getItemCount() == 10);
        // Scrolling far past the end loads the next page: the list grows from 10 to 12 items, so
        // the second page holds 2.
        children.scrollBy(0, 100000);
        waitFor(() -> children.getAdapter().getItemCount() == 12);
        assertEquals("宝宝鼻塞怎么办", title(children, 11));
        children.findViewHolderForAdapterPosition(11).itemView.performClick();
        KnowledgeDetailActivity detail = Robolectric.buildActivity(KnowledgeDetailActivity.class,
                DoctorTest.started(home, KnowledgeDetailActivity.class)).setup().get();
        assertEquals("宝宝鼻塞怎么办", ((TextView) detail.findViewById(R.id.knowledge_title)).getText().toString());
        // The image view is hidden for this item.
        assertEquals(View.GONE, detail.findViewById(R.id.knowledge_image).getVisibility());

        RecyclerView illness = page(home, 1);
        waitFor(() -> illness.getAdapter().getItemCount() == 3);
        assertEquals("发烧了先别慌", title(illness, 0));
    }

    @Test
    public void emptyViewAndPullToRefreshReload() throws Exception {
        String expired = logIn().getAsString("sid");
        // With the server stopped, the load fails and the animator shows child 1, the empty view.
        StubServers.stop();
        MyHome home = knowledgeTab();
        RecyclerView list = page(home, 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        ViewAnimator animator = (ViewAnimator) swipe.getParent();
        waitFor(() -> animator.getDisplayedChild() == 1);

        // The server restarts on the port of the valdalix.server address, so the app's base URL
        // still reaches it.
        StubServers.start(URI.create(System.getProperty("valdalix.server")).getPort());
        ACache cache = logIn();
        // Logging in again stores a new sid; waiting for it makes the reload below use that sid
        // rather than the old one.
        waitFor(() -> !expired.equals(cache.getAsString("sid")));
        // Tapping the empty view reloads the list and switches back to child 0 once the 10 items
        // arrive.
        animator.getChildAt(1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 10 && animator.getDisplayedChild() == 0);
        DoctorTest.pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        // After the pull the list still holds 10 items, so a refresh replaces the first page
        // rather than appending to it.
        assertEquals(10, list.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }
}
