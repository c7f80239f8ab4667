/*
 * A clickable card showing one post's title and date that, when tapped, opens the post activity
 * for that post.
 */
package guia.legion.com.guiaeproxy;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class mtargeta extends LinearLayout {
    private CardView targeta;
    private Context ctx;
    private TextView etiqueta;
    private TextView fecha;
    public String ID;
    public mtargeta(Context context) {
        super(context);
        ctx=context;
        initview();
    }

    /**
     * Inflates the card layout directly into this LinearLayout, so the lookups below find the
     * inflated child views.
     */
    private void initview(){
        LayoutInflater inflater =(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mtargeta, this, true);
        targeta     = findViewById(R.id.targeta);
        etiqueta    = findViewById(R.id.etiqueta);
        fecha       = findViewById(R.id.fecha);
    }

    /**
     * The post ID and title travel as the VIA and TITULO extras, which post reads to fetch and
     * label the post; the date is only displayed.
     */
    public void SettingClick(final String titulo,final String id,String fecha){
        etiqueta.setText(titulo);
        this.fecha.setText(fecha);
        targeta.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intento=new Intent(ctx,post.class);
                intento.putExtra("VIA",id);
                intento.putExtra("TITULO",titulo);
                ctx.startActivity(intento);
            }
        });
    }
}
