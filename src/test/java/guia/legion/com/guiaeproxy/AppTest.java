/*
 * Robolectric tests that run the app against a local feed server that is started once for the
 * whole class. Each test resets the shared static settings, builds screens through Feed's helpers,
 * and runs the main looper until the running load's progress dialog closes before checking cards,
 * dialogs, the post body, interstitial logs or animations. Failure is tested by pointing ApiFeed
 * at a port with no server.
 */
package guia.legion.com.guiaeproxy;

import static guia.legion.com.guiaeproxy.Feed.main;
import static guia.legion.com.guiaeproxy.Feed.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.widget.LinearLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @BeforeClass
    public static void startFeed() throws Exception {
        // Runs once, before any test; start blocks until the server has printed its address.
        Feed.start();
    }

    @AfterClass
    public static void stopFeed() {
        Feed.server.destroy();
    }

    @Before
    public void setUp() {
        // Tests change these static values, and they would otherwise carry over into the next
        // test.
        MainActivity.ApiFeed = Feed.url;
        MainActivity.contador_interstial = 0;
    }

    @Test
    public void showsTheNewestPostsFirst() throws Exception {
        LinearLayout lista = main().findViewById(R.id.lista);
        // The first page holds 15 cards, newest first: card 0 is the newest post and card 14 is
        // Tip 3.
        assertEquals(15, lista.getChildCount());
        assertEquals("Pictures of the week", text(lista.getChildAt(0), R.id.etiqueta));
        assertEquals("2026-11-17", text(lista.getChildAt(0), R.id.fecha));
        assertEquals("Tip 3", text(lista.getChildAt(14), R.id.etiqueta));
        // A load that ended closes its progress dialog, which Feed.load also waits for.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportsAFeedThatCannotBeReached() throws Exception {
        // Nothing listens on port 1, so the connection fails and the app shows its error dialog.
        MainActivity.ApiFeed = "http://localhost:1/";
        main();
        ShadowAlertDialog error = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("ERROR", error.getTitle());
        assertEquals("Is not posible to get posts", error.getMessage());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilTheLast() throws Exception {
        MainActivity main = main();
        LinearLayout lista = main.findViewById(R.id.lista);
        NestedScrollView scroll = main.findViewById(R.id.scroll);
        // A page that failed is asked for again.
        MainActivity.ApiFeed = "http://localhost:1/";
        // This scroll runs while the feed is unreachable, so that request fails.
        scroll.scrollTo(0, lista.getHeight());
        Feed.load();
        MainActivity.ApiFeed = Feed.url;
        // Scrolling up and down again raises a fresh end-of-list event with the working feed.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, lista.getHeight());
        Feed.load();
        // 15 cards plus a page of 2 gives 17, and that short page marks the last one.
        assertEquals(17, lista.getChildCount());
        assertEquals("Choosing a proxy", text(lista.getChildAt(15), R.id.etiqueta));
        // That short page was the last: at the end again, no load starts.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Idling first runs any pending work, so the dialog count below compares only what this
        // final scroll could start.
        shadowOf(Looper.getMainLooper()).idle();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, lista.getHeight());
        assertFalse(scroll.canScrollVertically(1));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void showsAPostsTextAndPicturesInTheOrderOfItsMarkers() throws Exception {
        MainActivity main = main();
        post p = Feed.open(main, 0);
        // Card 0 hands its post id, 17, to the post screen as the VIA extra.
        assertEquals("17", p.getIntent().getStringExtra("VIA"));
        assertEquals("Pictures of the week", text(p.getWindow().getDecorView(), R.id.ptitulo));
        // Its body " [IMG]\nBetween the pictures.\n[IMG] \nAfter the pictures.", with red.png and blue.png.
        String shown = "[picture 64x32]\nBetween the pictures.\r\n[picture 32x64]\nAfter the pictures.\r\n";
        // Up to 100 rounds, each 20 ms of real time and 100 ms of looper clock, until both
        // pictures have arrived.
        for (int i = 0; i < 100 && !Feed.body(p).equals(shown); i++) Feed.pictures();
        assertEquals(shown, Feed.body(p));
        // A post without pictures shows its text; its marker shows nothing.
        assertEquals("Tip 15 in short.\r\n", Feed.body(Feed.open(main, 2)));
    }

    @Test
    public void endsTheWaitForAPostThatIsGone() throws Exception {
        // No post has id 99, and the test only requires the wait to end with the progress dialog
        // closed.
        Robolectric.buildActivity(post.class, new Intent().putExtra("VIA", "99")).setup();
        Feed.load();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsAnInterstitialOnEverySecondPost() throws Exception {
        MainActivity main = main();
        Feed.open(main, 1);
        // The first post opened shows no interstitial; the second shows one, logged under the
        // InterstitialAd tag.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        Feed.open(main, 2);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void backClosesThePostWithTheBackAnimation() throws Exception {
        post p = Feed.open(main(), 1);
        p.onBackPressed();
        assertTrue(p.isFinishing());
        // Back must finish the screen and queue the back_in and back_out animations.
        assertEquals(R.anim.back_in, shadowOf(p).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.back_out, shadowOf(p).getPendingTransitionExitAnimationResourceId());
    }
}
