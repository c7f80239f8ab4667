/*
 * Fills the lista layout with post cards through Get_posts, asking for one page on create and
 * another whenever the NestedScrollView shows its bottom. block, indice, ApiFeed and
 * contador_interstial are static, so every instance and the tests share them; the tests point
 * ApiFeed at their own feed server and reset contador_interstial before each case.
 */
package guia.legion.com.guiaeproxy;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

/**
 * Start screen: the post cards, one more page appended each time the list is scrolled to its end.
 */
public class MainActivity extends AppCompatActivity {
    public static boolean block=false;
    public static int indice=0;
    // The feed server's address; by default the feed stand-in on this machine (stubs/feed.py).
    public static String ApiFeed="http://localhost:8080/";
    public static int contador_interstial=0;
    private LinearLayout lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A new list starts again at the newest page.
        block=false;
        indice=0;
        lista=findViewById(R.id.lista);
        NestedScrollView scroll=findViewById(R.id.scroll);
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                // canScrollVertically(1) is false once the content's bottom is in view, so every
                // scroll event there, even a tiny move, calls ejecutar again.
                if(!v.canScrollVertically(1)){
                    new Get_posts(MainActivity.this).ejecutar(lista,null);
                }
            }
        });
        // The first page is requested here, with no scroll event needed.
        new Get_posts(this).ejecutar(lista,null);
    }
}
