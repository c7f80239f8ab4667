/*
 * Runs the start screen against whatever feed ApiFeed names, prints any error dialog and one line
 * per card, and, if the card property is set, opens that card's post and prints its title and
 * body.
 */
package guia.legion.com.guiaeproxy;

import static guia.legion.com.guiaeproxy.Feed.text;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in Robolectric, its host here, against the feed at MainActivity.ApiFeed, and
 * prints what its screens show. Not a test: run it by name, mvn test -Dtest=Launcher [-Dcard=N].
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        MainActivity main = Feed.main();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog that is no longer showing is ignored, so only an error that is still open gets
        // printed.
        if (error != null && error.isShowing()) {
            System.out.println(Shadows.shadowOf(error).getTitle() + ": " + Shadows.shadowOf(error).getMessage());
        }
        LinearLayout lista = main.findViewById(R.id.lista);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View card = lista.getChildAt(i);
            System.out.println(i + ". " + text(card, R.id.etiqueta) + "  (" + text(card, R.id.fecha) + ")");
        }
        String card = System.getProperty("card");
        if (card != null) {
            // A card value that is not a number makes parseInt throw, and that ends the run.
            post p = Feed.open(main, Integer.parseInt(card));
            // Twenty rounds move the looper clock about two seconds so that pictures can load
            // before the body is printed.
            for (int i = 0; i < 20; i++) Feed.pictures();
            System.out.println("\n" + text(p.getWindow().getDecorView(), R.id.ptitulo) + "\n\n" + Feed.body(p));
        }
    }
}
