package org.syviro.jogginggps.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.syviro.jogginggps.R;
import org.syviro.jogginggps.bean.TrackItem;

/**
 * Elevation profile: X is the point's rank and Y is the negated altitude. It keeps its own list
 * and index, which shadow the parent's fields.
 */
public class SurfaceViewGraphDenivelle extends SurfaceViewGraph implements View.OnTouchListener {

    // Le context de l'activité : permettra de récupérer les resources
    private Context context;
    // La liste des trackItems de la piste
    private List<TrackItem> trackItemList = new ArrayList<TrackItem>();

    // Le point cliqué
    private int noPointClick = 0;
    private DecimalFormat df2 = new DecimalFormat("#0.00");


    private Paint paint = new Paint();

    public SurfaceViewGraphDenivelle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchListener(this);
    }

    @Override
    public void setTrackItemList(List<TrackItem> myList) {
        this.trackItemList = myList;
    }

    @Override
    public void setNoPointClick(int noPointClick) {
        this.noPointClick = noPointClick;
    }

    @Override
    protected void onDraw( Canvas canvas) {

        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);

        // With one point diffX is 0, so scaleX is infinite; the same happens with diffY on flat
        // ground.
        if (trackItemList != null && trackItemList.size() > 0) {
            // Comment ca se passe :
            // L'objectif ici est de recuperer le minimum et le maximum que ce
            // soit en rang du point ou en altitude. Une fois qu'on a le minimum et
            // le maximum on peut effectuer les calculs afin de les afficher
            // a l'echelle sans problemes de chevauchement, c'est ce qu'on va
            // voir dans la suite

            // Recuperation de la width et la height de la surfaceView. Cela
            // permet de savoir quelle place on a pour tracer notre point
            float maxScreenX = getWidth();
            float maxScreenY = getHeight();

            // On initialise les min et max
            float minX = 1000;
            float minY = 1000;
            float maxX = -1000;
            float maxY = -Float.MAX_VALUE;

            // Recuperation des minimum et maximum en rang du point et altitude
            // On fait une boucle sur tous les points de notre piste
            for (int i = 0; i < trackItemList.size(); i++) {
                // x : rang du point
                trackItemList.get(i).setX(i);
                // y : vertical
                trackItemList.get(i).setY(-(float) trackItemList.get(i).getAltitude());
                if (minX > trackItemList.get(i).getX()) minX = trackItemList.get(i).getX();
                if (minY > trackItemList.get(i).getY()) minY = trackItemList.get(i).getY();
                if (maxX < trackItemList.get(i).getX()) maxX = trackItemList.get(i).getX();
                if (maxY < trackItemList.get(i).getY()) maxY = trackItemList.get(i).getY();
            }

            // Calcul de la width et de la length du graphique
            float diffX = maxX - minX;
            float diffY = maxY - minY;
            // Calcul du coefficient a appliquer afin d'effectuer l'echelle
            float scaleX = maxScreenX / diffX;
            float scaleY = maxScreenY / diffY;

            // Calcul de la taille de la piste apres le changement d'echelle
            // A quoi ca sert ? Tout simplement a savoir si notre piste ne
            // depasse pas du cadre de notre surfaceView
            int maxPlotScreenX = 0;
            int maxPlotScreenY = 0;
            // On effectue une seconde boucle pour recuperer le point le plus
            // a droite pour recuperer la largeur total de la piste
            // et le point le plus bas pour recuperer la hauteur totale de la
            // piste
            for (int i = 0; i < trackItemList.size(); i++) {
                trackItemList.get(i).setScreenX(Math.round((trackItemList.get(i).getX() - minX)
                        * scaleX));
                trackItemList.get(i).setScreenY(Math.round((trackItemList.get(i).getY() - minY)
                        * scaleY));
                if (maxPlotScreenX < trackItemList.get(i).getScreenX()) {
                    maxPlotScreenX = trackItemList.get(i).getScreenX();
                }
                if (maxPlotScreenY < trackItemList.get(i).getScreenY()) {
                    maxPlotScreenY = trackItemList.get(i).getScreenY();
                }
            }
            // Une fois qu'on a l'ensemble de nos informations on peut tracer
            // la course sur notre cavas, on se fera un plaisir de centrer
            // la piste dans notre surfaceView. Pour cela on recupere la
            // difference entre la taille d'ecran et la taille de la piste
            // une fois que c'est fait on ajoute directement notre offset sur
            // le canvas pour centrer la piste
            for (int i = 0; i < trackItemList.size(); i++) {
                trackItemList.get(i).setScreenX(trackItemList.get(i).getScreenX() +
                        (Math.round(maxScreenX)-maxPlotScreenX)/2);
                trackItemList.get(i).setScreenY(trackItemList.get(i).getScreenY() +
                        (Math.round(maxScreenY) - maxPlotScreenY) / 2);
            }

            // Dessin du graphique
            for (int i = 1; i < trackItemList.size(); i++) {
                canvas.drawLine(trackItemList.get(i-1).getScreenX(),
                        trackItemList.get(i - 1).getScreenY(),
                        trackItemList.get(i).getScreenX(),
                        trackItemList.get(i).getScreenY(), paint);
            }

            // On dessine la barre verticale
            canvas.drawLine(trackItemList.get(noPointClick).getScreenX(),
                            0,
                            trackItemList.get(noPointClick).getScreenX(),
                            getHeight(), paint);

            paint.setColor(Color.BLACK);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference value carries one leading character before the number; "a30" becomes
            // 30.
            String fontSizeStr = preferences.getString("listFontSize", "a30").substring(1);
            int fontSize = Integer.parseInt(fontSizeStr);
            paint.setTextSize(fontSize);

            canvas.drawText(
                    context.getString(R.string.label_altitude) + " : "
                    + df2.format(trackItemList.get(noPointClick).getAltitude()) + " m",
                    0, fontSize, paint
            );
        }
    }

    // Interception du clic : on selectionne le point le plus proche sur l'axe horizontal
    // et on le transmet a tous les graphiques
    @Override
    public boolean onTouch( View v, MotionEvent event) {

        double distanceMini = -1;
        // Only the horizontal distance counts, so touching anywhere in a column selects that
        // point.
        int xClick = Math.round(event.getX());

        if (trackItemList != null) {
            for (int i = 0; i < trackItemList.size(); i++) {
                if (distanceMini == -1) {
                    distanceMini = Math.abs(( trackItemList.get(i).getScreenX() - xClick));
                    noPointClick = i;
                } else {
                    double distance = Math.abs( (trackItemList.get(i).getScreenX() - xClick));
                    if (distance < distanceMini) {
                        distanceMini = distance;
                        noPointClick = i;
                    }

                }

            }
        }

        // On rafraichit les differents graphiques
        for (int i = 0; i < ((ViewGroup) getParent()).getChildCount(); i++) {
            ((SurfaceViewGraph) ((ViewGroup) getParent()).getChildAt(i)).setNoPointClick(noPointClick);
            ((ViewGroup) getParent()).getChildAt(i).invalidate();
        }

        return true;
    }
}
