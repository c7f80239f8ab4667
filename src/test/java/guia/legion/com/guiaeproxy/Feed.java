/*
 * Shared helpers for the Robolectric tests and the Launcher. start runs the feed server script and
 * reads its address; main and open build a screen and then call load, which runs the main looper
 * until the progress dialog of the running request closes. pictures moves the looper clock forward
 * so picture loads can land, and text and body read back what a screen shows.
 */
package guia.legion.com.guiaeproxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: the feed stand-in, waits for the app's loads, and what a screen shows. */
class Feed {
    static Process server;
    static String url;

    static void start() throws Exception {
        // Standard error is discarded, so the test JVM never reads it.
        server = new ProcessBuilder("python3", "stubs/feed.py", "0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // The first line the server writes to standard output is its address; readLine blocks
        // until that line arrives.
        url = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    /** Runs the main looper until the running load's progress dialog is gone. */
    static void load() throws InterruptedException {
        // At most 500 rounds of 10 ms sleeps, about five seconds, after which load returns
        // silently.
        for (int i = 0; i < 500; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            // No dialog at all, a dialog of another kind, or a closed progress dialog all mean
            // that no load is running.
            if (!(d instanceof ProgressDialog) || !d.isShowing()) return;
            Thread.sleep(10);
            // The request runs off the main thread; idling delivers its result, posted to the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the app's start screen, its first page loaded. */
    static MainActivity main() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        load();
        return main;
    }

    /** Picasso's pictures land only as the looper's clock moves on. */
    static void pictures() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a card and starts the post screen that it asks for, loaded. */
    static post open(MainActivity main, int card) throws InterruptedException {
        LinearLayout lista = main.findViewById(R.id.lista);
        lista.getChildAt(card).findViewById(R.id.targeta).performClick();
        // Robolectric only records the intent from the click, so the post screen is built from
        // that intent here.
        post p = Robolectric.buildActivity(post.class, shadowOf(main).getNextStartedActivity()).setup().get();
        load();
        return p;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A post's body: its text blocks, and each picture by its size. */
    static String body(post p) {
        LinearLayout cuerpo = p.findViewById(R.id.mcuerpo);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < cuerpo.getChildCount(); i++) {
            View v = cuerpo.getChildAt(i);
            // Pictures are reported by their intrinsic size, for example [picture 64x32].
            if (v instanceof ImageView) {
                Drawable d = ((ImageView) v).getDrawable();
                shown.append("[picture " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight() + "]\n");
            } else {
                // Every other child is read as a TextView and appended with no separator.
                shown.append(((TextView) v).getText());
            }
        }
        return shown.toString();
    }
}
