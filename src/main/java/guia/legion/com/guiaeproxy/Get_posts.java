/*
 * Fetches feed data over HTTP on a background thread and turns it into views, in one of two modes
 * chosen by the getting flag. ejecutar loads a page of post summaries and appends one mtargeta
 * card per row; Obtener_post loads a single post and lays out its body as text interleaved with
 * images. doInBackground only fills the data field, and onPostExecute parses it on the UI thread,
 * so the two steps share fields rather than the task result.
 */
package guia.legion.com.guiaeproxy;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;

public class Get_posts extends AsyncTask<String,Integer,String> {
    /**
     * Position of the next URL to use in imagenes; each image view advances it, and a newly parsed
     * post resets it to 0.
     */
    private int indice_img=0;
    /**
     * Raw response body, filled in doInBackground and parsed in onPostExecute; it stays empty when
     * the response header is not 200.
     */
    private  String data="";
    private JSONArray imagenes;
    LinearLayout ll;
    private Context ctx;
    private boolean getting=false;
    public String ID="";
    private boolean error =false;
    ProgressDialog pr;
    mtargeta targeta;
    public Get_posts(Context c){
        ctx=c;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pr = new ProgressDialog(ctx);
        pr.setTitle("Wait");
        pr.setMessage("Loading cool post");
        pr.setIndeterminate(true);
        pr.setCancelable(false);
        pr.show();
    }

    /**
     * MainActivity.block lets only one page load run at a time; onPostExecute clears it again.
     */
    public void ejecutar(LinearLayout lay,mtargeta taraget){
        if(!MainActivity.block) {
            MainActivity.block = true;
            ll = lay;
            targeta = taraget;
            execute();
        }
    }
    public void Obtener_post(String id,LinearLayout v){
        ID=id;
        getting=true;
        ll=v;
        execute("");
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // Single-post mode requests ApiFeed plus "?post=", the ID and "&t=0"; list mode
            // requests "?service=0&start=" plus the last loaded ID, e.g. "?service=0&start=40"
            // when indice is 40.
            URL url = new URL(MainActivity.ApiFeed+(getting ?"?post="+ID+"&t=0":"?service=0&start="+ MainActivity.indice));
            URLConnection connection = url.openConnection();
            InputStream is = connection.getInputStream();
                // Any thrown exception, including one from a missing X-RESPONSE header, lands in
                // the catch and sets error.
                if(connection.getHeaderField("X-RESPONSE").equals("200")){
                    byte[] buffer = new byte[2048];
                    int a;
                    data="";
                    while(true){
                        a = is.read(buffer,0,buffer.length);
                        if(a == -1){
                            break;
                        }else{
                            data+=new String(buffer,0,a);
                        }
                    }
                }
                is.close();
        }catch (Exception ex){
            Log.e("CONERR",ex.getMessage());
            error=true;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if(error){
            pr.dismiss();
            // Only list mode holds MainActivity.block, so only that mode releases it here.
            if(!getting) MainActivity.block=false;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
            alertDialogBuilder.setTitle("ERROR");
            alertDialogBuilder.setMessage("Is not posible to get posts");
            alertDialogBuilder.create().show();
        }else{
            if(getting){
                getting=false;
                try {
                    JSONArray ja = new JSONArray(data);
                    String body= ja.getString(0);
                    // Element 1 is a string holding its own JSON array of image URLs; an empty
                    // string leaves imagenes unset.
                    if(!ja.getString(1).equals("")) {
                        imagenes = new JSONArray(ja.getString(1));
                    }
                    indice_img=0;
                    Setting_Body(body);
                    pr.dismiss();
                } catch (JSONException e) {
                    pr.dismiss();
                    Log.e("STARING",e.getMessage());
                    e.printStackTrace();
                }

            }else{
                try {
                    // The lock is cleared first so a parse failure below leaves it clear; a page
                    // under 15 rows marks the end of the feed and sets it again, stopping further
                    // ejecutar calls. E.g. 15 rows leaves it false, 9 rows sets it true.
                    MainActivity.block=false;
                    JSONArray jo = new JSONArray(data);
                    if(jo.length()<15){
                        MainActivity.block=true;
                    }
                    for(int i=0;i<jo.length();i++){
                            JSONArray ja = jo.getJSONArray(i);
                            String ID = ja.getString(0);
                            String fecha = ja.getString(1);
                            String title = ja.getString(2);
                            targeta = new mtargeta(ctx);
                            targeta.SettingClick(title,ID,fecha);
                            ll.addView(targeta);
                            // After the loop indice holds the last row's ID, the start value of
                            // the next page request.
                            MainActivity.indice=Integer.valueOf(ID);
                    }
                    pr.dismiss();
                    Log.e("MAX",String.valueOf(MainActivity.indice));
                }catch (JSONException ex){
                    pr.dismiss();
                    Log.e("EXJSON",ex.getMessage());
                }
            }
        }
    }
    /**
     * Appends either a Picasso image from the next URL in imagenes, full width and 500 px high, or
     * a text view of size 22; asking for an image past the end of imagenes throws JSONException.
     */
    public void Add_views(boolean is_image,String data) throws JSONException {
        if(is_image) {
            ImageView n = new ImageView(ctx);
            Picasso.with(ctx).load(imagenes.getString(indice_img)).placeholder(R.mipmap.ic_launcher).into(n);
            n.setScaleType(ImageView.ScaleType.FIT_XY);
            n.setPadding(0,15,0,10);
            indice_img++;
            n.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,500));
            ll.addView(n);
        }else{
            TextView txt= new TextView(ctx);
            txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            txt.setText(data);
            txt.setTextSize(22);
            ll.addView(txt);
        }
    }
    /**
     * Buffers lines until one that is exactly [IMG] after trimming, then emits the buffered text
     * and one image, in that order. For example lines a, b, [IMG], c yield a text view holding a
     * and b, the image at imagenes index 0, then a text view holding c.
     */
    public void Setting_Body(String data){
        String b="";
        String[] Lineas = data.replace("\r","").split("\n");
        for(String l :Lineas) {
            if (l.trim().equals("[IMG]")) {
                // A marker with no text before it, such as a second marker in a row, adds only the
                // image, and any failure there is ignored.
                if (b.isEmpty()) {
                    try{
                        Add_views(true,null);
                    }catch (Exception exe){}
                } else {
                    try {
                        Add_views(false,b);
                        Add_views(true,null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    b="";
                }
            } else {
                b += l + "\r\n";
            }
        }
        // Text after the last marker, or the whole body when there is no marker, is flushed here.
        if(!b.isEmpty()){
            try {
                Add_views(false,b);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
