/*
 * Draws the horizontal speed of each track point as a line graph, marks the selected point with a
 * full-height vertical line and prints that point's speed at the top left. onDraw turns each
 * TrackItem into graph coordinates (index, negated speed), scales them to fill the view, centres
 * them and writes the screen positions back into the items. onTouch picks the item whose stored
 * screen X is nearest the touch and passes that index to every sibling graph in the parent, so all
 * graphs mark the same point. Touch handling therefore uses screen positions written by an earlier
 * onDraw.
 */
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
 * Trace un graph horizontal de la vitesse horizontale
 *
 */
public class SurfaceViewGraphHorizontalSpeed extends SurfaceViewGraph implements View.OnTouchListener{

    /**
     * Kept by reference from setTrackItemList; onDraw writes X, Y and screen positions into these
     * same TrackItem objects.
     */
    private List<TrackItem> mytrackItemList = new ArrayList<TrackItem>();
    /**
     * Index of the selected point, set by a touch here or in a sibling graph; onDraw reads the
     * item at this index.
     */
    private int noPointClick = 0;
    /**
     * Two decimals with at least one integer digit, so 9 is shown as 9.00, using the default
     * locale's separator.
     */
    private DecimalFormat df2 = new DecimalFormat("#0.00");

    private Paint paint = new Paint();
    private Context context;

    public SurfaceViewGraphHorizontalSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The view handles its own touches, so a tap on this graph moves the shared selection.
        setOnTouchListener(this);
    }

    public void setTrackItemList(List<TrackItem> listTrackItem) {
        this.mytrackItemList = listTrackItem;
    }

    public void setNoPointClick(int pointClick) {
        this.noPointClick = pointClick;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);
        if (mytrackItemList != null && mytrackItemList.size() > 0) {
            float maxCanvasX = this.getWidth();
            float maxCanvasY = this.getHeight();

            float minX, minY, maxX, maxY;
            // Bounds start at 1000 and -1000 and each point narrows them.
            minX = minY = 1000;
            maxX = maxY = -1000;

            for(int i=0 ; i<mytrackItemList.size();i++) {
                // X is the sample index, so points are spaced evenly by sample, not by time or
                // distance.
                mytrackItemList.get(i).setX(i);
                double calculVitesse = 0;
                if( mytrackItemList.get(i).getDiffTime()!=0) {
                    // Example: distance 25 and diffTime 10 give 3.6 * 2.5 = 9.0, shown in km/h; a
                    // zero diffTime leaves the speed at 0.
                    calculVitesse = 3.6 * mytrackItemList.get(i).getDistance() / mytrackItemList.get(i).getDiffTime();
                }
                // Negated because canvas Y grows downward, so after shifting by minY the fastest
                // point lands at screen Y 0, the top.
                mytrackItemList.get(i).setY((float) -calculVitesse);

                if (minX > mytrackItemList.get(i).getX())
                    minX = mytrackItemList.get(i).getX();
                if (minY > mytrackItemList.get(i).getY())
                    minY = mytrackItemList.get(i).getY();
                if (maxX < mytrackItemList.get(i).getX())
                    maxX = mytrackItemList.get(i).getX();
                if (maxY < mytrackItemList.get(i).getY())
                    maxY = mytrackItemList.get(i).getY();
            }
            // On calcul la difference pour connaitre l'amplitude maximum
            float rangeX = maxX - minX;
            float rangeY = maxY - minY;

            // on calcul le zoom : en comparant la dimension du canvas avec l'amplitude maximum
            float scaleX = maxCanvasX / rangeX;
            // Example: 5 points on a 400 px wide view give rangeX 4 and scaleX 100, so screen X
            // runs 0, 100, 200, 300, 400.
            float scaleY = maxCanvasY / rangeY;
            // On applique ce facteur a tous les points
            int maxScreenX = 0;
            int maxScreenY = 0;
            for(int i=0 ; i<mytrackItemList.size();i++) {
                mytrackItemList.get(i).setScreenX(Math.round((mytrackItemList.get(i).getX()-minX)*scaleX));
                mytrackItemList.get(i).setScreenY(Math.round((mytrackItemList.get(i).getY()-minY)*scaleY));
                if( maxScreenX<mytrackItemList.get(i).getScreenX())
                    maxScreenX = mytrackItemList.get(i).getScreenX();
                if( maxScreenY<mytrackItemList.get(i).getScreenY())
                    maxScreenY = mytrackItemList.get(i).getScreenY();
            }

            // On recentre
            for(int i=0 ; i<mytrackItemList.size();i++) {
                // Half the space left after rounding, using integer division, is added to each
                // coordinate; when the largest screen value already equals the canvas size the
                // shift is 0.
                mytrackItemList.get(i).setScreenX(mytrackItemList.get(i).getScreenX() + (Math.round(maxCanvasX)-maxScreenX)/2 );
                mytrackItemList.get(i).setScreenY(mytrackItemList.get(i).getScreenY() + (Math.round(maxCanvasY)-maxScreenY)/2 );
            }

            // on peut tracer la courbe
            for(int i=1 ; i<mytrackItemList.size() ;i++) {
                // Each segment joins a point to the one before it, so a one-point list draws no
                // segment.
                canvas.drawLine(mytrackItemList.get(i-1).getScreenX(),mytrackItemList.get(i-1).getScreenY(),
                        mytrackItemList.get(i).getScreenX(),mytrackItemList.get(i).getScreenY(),paint);
            }

            // Draw vertical line
            canvas.drawLine(mytrackItemList.get(noPointClick).getScreenX(),0, mytrackItemList.get(noPointClick).getScreenX(), getHeight(),paint);

            // Affichages des valeurs
            paint.setColor(Color.BLACK);

            // Récupération de la valeur de la font
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String listFontSize = prefs.getString("listFontSize", "a30");
            // The preference holds a one-character prefix and a number, such as the default a30;
            // the prefix is dropped and 30 is parsed.
            int fontSize = Integer.parseInt(listFontSize.substring(1));
            paint.setTextSize(fontSize);
            double dVitesse = 0.0;
            // The selected point's speed is recomputed from its fields and stays 0.0 unless
            // diffTime is positive.
            if( mytrackItemList.get(noPointClick).getDiffTime()>0) {
                dVitesse = 3.6 * mytrackItemList.get(noPointClick).getDistance() /
                        mytrackItemList.get(noPointClick).getDiffTime();
            }
            // A baseline at y = fontSize keeps the text inside the top edge.
            canvas.drawText(context.getString(R.string.label_speed) + " : " + df2.format(dVitesse) + " km/h",0,fontSize,paint);
        }
    }


    public boolean onTouch(View v, MotionEvent ev) {
        final float x = ev.getX();

        // The rounded touch X is compared with each point's integer screen X from the last draw.
        final int xClick = Math.round(x);

        double distanceMini = -1;
        // On cherche l'element dont X est le plus proche de la position du clic sur l'ecran
        if( mytrackItemList != null) {
            for(int i=0 ; i< mytrackItemList.size();i++) {
                // A distanceMini of -1 marks that no candidate exists yet; the first item is always
                // taken, and later ones replace it only when strictly closer, so ties keep the
                // lower index.
                if( distanceMini==-1) {
                    distanceMini = Math.abs(mytrackItemList.get(i).getScreenX() - xClick);
                    noPointClick = i;
                }
                else {
                    double distance = Math.abs(mytrackItemList.get(i).getScreenX() - xClick);
                    if( distance<distanceMini) {
                        distanceMini = distance;
                        noPointClick = i;
                    }
                }
            }
        }
        // On mets à jour les autres vues pour afficher la ligne verticale selectionnée
        int childCount = ((ViewGroup)this.getParent()).getChildCount();
        // Every child of the parent, this view included, gets the new index and is redrawn; each
        // child must be a SurfaceViewGraph or the cast throws.
        for (int i = 0; i < childCount; i++) {
            ((SurfaceViewGraph)((ViewGroup)this.getParent()).getChildAt(i)).setNoPointClick(noPointClick);
            ((ViewGroup)this.getParent()).getChildAt(i).invalidate();

        }

        // Consuming the event keeps the rest of the gesture coming here, so dragging moves the
        // line along.
        return true;
    }
}
