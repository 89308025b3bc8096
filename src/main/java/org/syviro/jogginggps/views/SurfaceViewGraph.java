package org.syviro.jogginggps.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.syviro.jogginggps.R;
import org.syviro.jogginggps.bean.TrackItem;
import org.syviro.jogginggps.utils.UtilCalculs;

/**
 * Draws the track in plan view, scaled and centred in the view, and shows distance, speed and
 * altitude for the touched point.
 */
public class SurfaceViewGraph extends SurfaceView implements View.OnTouchListener {

    // Le context de l'activité : permettra de récupérer les resources
    private Context context;
    // La liste des trackItems de la piste
    private List<TrackItem> trackItemList = new ArrayList<TrackItem>();

    // Le point cliqué
    private int noPointClick = 0;
    private DecimalFormat df2 = new DecimalFormat("#0.00");

    // Afficher a l'echelle ou pas
    private boolean scaled = false;

    private Paint paint = new Paint();

    public SurfaceViewGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnTouchListener(this);
    }

    /**
     * The list is kept by reference; onDraw writes X, Y and screen positions back into its items.
     */
    public void setTrackItemList(List<TrackItem> myList) {
        this.trackItemList = myList;
    }

    /**
     * The index must lie within the list, or onDraw throws when it reads this point.
     */
    public void setNoPointClick(int noPointClick) {
        this.noPointClick = noPointClick;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    @Override
    protected void onDraw( Canvas canvas) {

        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);

        if ((trackItemList != null) && (trackItemList.size() > 0) ) {
            // Comment ca se passe :
            // L'objectif ici est de recuperer le minimum et le maximum que ce
            // soit en longitude ou latitude. Une fois qu'on a le minimum et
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
            float maxY = -1000;

            // Recuperation des minimum et maximum en longitude et latitude
            // On fait une boucle sur tous les points de notre piste
            for (int i = 0; i < trackItemList.size(); i++) {
                trackItemList.get(i).setX(UtilCalculs.getX(trackItemList.get(i).getLongitude()));
                trackItemList.get(i).setY(UtilCalculs.getY(trackItemList.get(i).getLatitude()));
                if (minX > trackItemList.get(i).getX()) minX = trackItemList.get(i).getX();
                if (minY > trackItemList.get(i).getY()) minY = trackItemList.get(i).getY();
                if (maxX < trackItemList.get(i).getX()) maxX = trackItemList.get(i).getX();
                if (maxY < trackItemList.get(i).getY()) maxY = trackItemList.get(i).getY();
            }
            // Calcul de la width et de la length en longitude et latitude
            float diffX = maxX - minX;
            float diffY = maxY - minY;
            // Calcul du coefficient a appliquer afin d'effectuer l'echelle
            float scaleX = maxScreenX / diffX;
            float scaleY = maxScreenY / diffY;
            // Si on veut respecter l'echelle on utilise un scalle global
            if (scaled) {
                // Keeps the smaller of the two factors so that both axes use the same scale.
                if (scaleX > scaleY) scaleX = scaleY;
                if (scaleY > scaleX) scaleY = scaleX;
            }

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
                trackItemList.get(i).setScreenX(Math.round((trackItemList.get(i).getX() - minX ) * scaleX));
                trackItemList.get(i).setScreenY(Math.round((trackItemList.get(i).getY() - minY) * scaleY));
                if (maxPlotScreenX < trackItemList.get(i).getScreenX()) maxPlotScreenX = trackItemList.get(i).getScreenX();
                if (maxPlotScreenY < trackItemList.get(i).getScreenY()) maxPlotScreenY = trackItemList.get(i).getScreenY();
            }


            // Une fois qu'on a l'ensemble de nos informations on peut tracer
            // la course sur notre cavas, on se fera un plaisir de centrer
            // la piste dans notre surfaceView. Pour cela on recupere la
            // difference entre la taille d'ecran et la taille de la piste
            // une fois que c'est fait on ajoute directement notre offset sur
            // le canvas pour centrer la piste
            for (int i = 0; i < trackItemList.size(); i++) {
                // Integer halving of the free space centres the track; for example width 1080 and
                // track width 800 shift it by 140.
                trackItemList.get(i).setScreenX(trackItemList.get(i).getScreenX() + (Math.round(maxScreenX)-maxPlotScreenX)/2);
                trackItemList.get(i).setScreenY(trackItemList.get(i).getScreenY() + (Math.round(maxScreenY) - maxPlotScreenY) / 2);
            }

            for (int i = 1; i < trackItemList.size(); i++) {
                canvas.drawLine(trackItemList.get(i-1).getScreenX(), trackItemList.get(i - 1).getScreenY(),
                        trackItemList.get(i).getScreenX(), trackItemList.get(i).getScreenY(), paint);
            }

            // Drawn after the lines so that the marker circle shows on top of the track.
            canvas.drawCircle(trackItemList.get(noPointClick).getScreenX(),
                    trackItemList.get(noPointClick).getScreenY(), 10, paint);

            double distance = 0;
            // Sum of the per-point distances from the start up to and including the touched point.
            for (int i = 0; i < noPointClick+1; i++) {
                distance += trackItemList.get(i).getDistance();
            }

            paint.setColor(Color.BLACK);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference value carries one leading character before the number; "a30" becomes
            // 30.
            String fontSizeStr = preferences.getString("listFontSize", "a30").substring(1);
            int fontSize = Integer.parseInt(fontSizeStr);
            paint.setTextSize(fontSize);

            canvas.drawText(context.getString(R.string.label_distance) + " : "
                    + Math.round(distance) + " m", 0, fontSize, paint);

            double speed = 0;
            // Point 0 has no previous point, so speed stays 0. Per-point distance divided by
            // DIFFTIME, times 3.6, gives km/h, which assumes metres and seconds.
            if (noPointClick > 0) {
                speed = 3.6* trackItemList.get(noPointClick).getDistance()
                        / trackItemList.get(noPointClick).getDiffTime();
            }
            canvas.drawText(context.getString(R.string.label_speed) + " : "
                    + df2.format(speed) + " km/h", 0, 2*fontSize, paint);
            canvas.drawText(context.getString(R.string.label_altitude) + " : "
                    + df2.format(trackItemList.get(noPointClick).getAltitude()) + " m", 0, 3*fontSize, paint);

        }

    }

    @Override
    public boolean onTouch( View v, MotionEvent event) {

        // -1 marks that no point has been seen yet; the loop picks the point closest in 2D to the
        // touch.
        double distanceMini = -1;
        int xClick = Math.round(event.getX());
        int yClick = Math.round(event.getY());
        for (int i = 0; i < trackItemList.size(); i++) {
            if (distanceMini == -1) {
                distanceMini = Math.sqrt(
                                ( (trackItemList.get(i).getScreenX() -xClick) * (trackItemList.get(i).getScreenX() -xClick) )
                        +       ( (trackItemList.get(i).getScreenY() -yClick) * (trackItemList.get(i).getScreenY() -yClick) )
                );
                noPointClick = i;
            } else {
                double distance = Math.sqrt(
                        ( (trackItemList.get(i).getScreenX() -xClick) * (trackItemList.get(i).getScreenX() -xClick) )
                                +       ( (trackItemList.get(i).getScreenY() -yClick) * (trackItemList.get(i).getScreenY() -yClick) )
                );
                if (distance < distanceMini) {
                    distanceMini = distance;
                    noPointClick = i;
                }

            }

        }
        invalidate();

        return true;
    }
}
