/*
 * Shows one post: the title comes from the TITULO extra, a Get_posts task in single-post mode
 * fills the mcuerpo layout with the body fetched by the VIA extra, and an interstitial ad may be
 * requested.
 */
package guia.legion.com.guiaeproxy;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class post extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        TextView txt = findViewById(R.id.ptitulo);
        txt.setText(getIntent().getStringExtra("TITULO"));
        String ID = getIntent().getStringExtra("VIA");
        Get_posts gt = new Get_posts(this);
        LinearLayout ll = findViewById(R.id.mcuerpo);
        gt.Obtener_post(ID,ll);
        // The counter lives in MainActivity, so it keeps counting across separate post screens.
        MainActivity.contador_interstial++;
        show_or_not_inter();
    }
    private void show_or_not_inter(){
        // Once two openings are counted an interstitial is requested and shown as soon as it
        // loads; the counter resets when the ad is requested, not when it appears.
        if(MainActivity.contador_interstial>=2){
            final InterstitialAd mInterstitialAd =new InterstitialAd(this);
            mInterstitialAd.setAdListener(new AdListener(){
               @Override
               public void onAdLoaded() {
                   // Code to be executed when an ad finishes loading.
                   mInterstitialAd.show();
                   super.onAdLoaded();
                }
            });
           mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
           mInterstitialAd.loadAd(new AdRequest.Builder().build());
            MainActivity.contador_interstial=0;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        regresar();
    }
    /**
     * Closes the screen with the back slide animation, the reverse of the entry animation set in
     * onCreate.
     */
    public void regresar(){
        finish();
        overridePendingTransition(R.anim.back_in,R.anim.back_out);
    }
}
