/*
 * Plots vertical speed, the elevation change divided by diffTime for each track point, as a line
 * graph that fits the view, with the selected point marked by a vertical line and its value
 * printed in m/s. onDraw maps each item to (index, negated vertical speed), scales both axes to
 * the view size, centres the curve and stores screen positions in the items. A touch finds the
 * item with the nearest stored screen X, and every graph in the same parent takes that index and
 * redraws, so the marker moves together across graphs.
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
 * Trace le graph de la vitesse verticale
 *
 */
public class SurfaceViewGraphVerticalSpeed extends SurfaceViewGraph implements View.OnTouchListener {

    /**
     * Set by reference through setTrackItemList; onDraw overwrites the X, Y and screen fields of
     * these items on each pass.
     */
    private List<TrackItem> mytrackItemList = new ArrayList<TrackItem>();
    /**
     * Selected index, written by touches on any graph in the parent and read by onDraw.
     */
    private int noPointClick = 0;
    private DecimalFormat df2 = new DecimalFormat("#0.00");

    private Paint paint = new Paint();
    private Context context;


    public SurfaceViewGraphVerticalSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Touches on this view move the selection for all sibling graphs.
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
            // Bounds start at 1000 and -1000; each point's values narrow them.
            minX = minY = 1000;
            maxX = maxY = -1000;

            for(int i=0 ; i<mytrackItemList.size();i++) {
                // The sample index is the horizontal coordinate.
                mytrackItemList.get(i).setX(i);
                double calculVitesse = 0;
                if( mytrackItemList.get(i).getDiffTime()!=0) {
                    // Example: denivele 3 and diffTime 2 give 1.5; a zero diffTime keeps 0.
                    calculVitesse = mytrackItemList.get(i).getDenivele() / mytrackItemList.get(i).getDiffTime();
                }
                // Negated so climbing, with positive values, is drawn higher on screen, where Y is
                // smaller.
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
            // Each axis is stretched on its own, so the full speed range fills the view height.
            float scaleY = maxCanvasY / rangeY;
            // On applique ce facteur a tous les points
            int maxScreenX = 0;
            int maxScreenY = 0;
            for(int i=0 ; i<mytrackItemList.size();i++) {
                mytrackItemList.get(i).setScreenX(Math.round((mytrackItemList.get(i).getX()-minX)*scaleX));
                // Shifting by minY maps the largest negated value, the steepest descent, to the
                // bottom.
                mytrackItemList.get(i).setScreenY(Math.round((mytrackItemList.get(i).getY()-minY)*scaleY));
                if( maxScreenX<mytrackItemList.get(i).getScreenX())
                    maxScreenX = mytrackItemList.get(i).getScreenX();
                if( maxScreenY<mytrackItemList.get(i).getScreenY())
                    maxScreenY = mytrackItemList.get(i).getScreenY();
            }

            // On recentre
            for(int i=0 ; i<mytrackItemList.size();i++) {
                // The rounding leftover, halved with integer division, centres the curve in the
                // view.
                mytrackItemList.get(i).setScreenX(mytrackItemList.get(i).getScreenX() + (Math.round(maxCanvasX)-maxScreenX)/2 );
                mytrackItemList.get(i).setScreenY(mytrackItemList.get(i).getScreenY() + (Math.round(maxCanvasY)-maxScreenY)/2 );
            }

            // on peut tracer la courbe
            for(int i=1 ; i<mytrackItemList.size() ;i++) {
                // Consecutive points are joined; a lone point gives no line, only the marker.
                canvas.drawLine(mytrackItemList.get(i-1).getScreenX(),mytrackItemList.get(i-1).getScreenY(),
                        mytrackItemList.get(i).getScreenX(),mytrackItemList.get(i).getScreenY(),paint);
            }

            // Draw vertical line
            canvas.drawLine(mytrackItemList.get(noPointClick).getScreenX(),0, mytrackItemList.get(noPointClick).getScreenX(), getHeight(),paint);

            // Affichages des vitesses
            paint.setColor(Color.BLACK);

            // Récupération de la valeur de la font
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String listFontSize = prefs.getString("listFontSize", "a30");
            // The first character of the stored value is dropped before parsing; the default a30
            // gives size 30.
            int fontSize = Integer.parseInt(listFontSize.substring(1));
            paint.setTextSize(fontSize);
            double dVitesse = 0.0;
            // Zero or negative diffTime shows 0.00.
            if( mytrackItemList.get(noPointClick).getDiffTime()>0) {
                dVitesse = (mytrackItemList.get(noPointClick).getDenivele() /
                        mytrackItemList.get(noPointClick).getDiffTime());
            }
            // Drawn with its baseline at fontSize from the top, in black, over the blue curve.
            canvas.drawText(context.getString(R.string.label_vertical_speed) + " : " + df2.format(dVitesse) + " m/s",0,fontSize,paint);
        }
    }


    public boolean onTouch(View v, MotionEvent ev) {
        final float x = ev.getX();

        // Any touch event, down or move, updates the selection from its X.
        final int xClick = Math.round(x);
        double distanceMini = -1;
        // On cherche l'element dont X est le plus proche de la position du clic sur l'ecran
        for(int i=0 ; i< mytrackItemList.size();i++) {
            // Screen X values come from the last onDraw; before any draw they hold whatever the
            // items carried in.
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
        // On mets à jour les autres vues pour afficher la ligne verticale selectionnée
        int childCount = ((ViewGroup)this.getParent()).getChildCount();
        // Each child of the parent, including this view, is cast to SurfaceViewGraph, given the
        // index and invalidated.
        for (int i = 0; i < childCount; i++) {
            ((SurfaceViewGraph)((ViewGroup)this.getParent()).getChildAt(i)).setNoPointClick(noPointClick);
            ((ViewGroup)this.getParent()).getChildAt(i).invalidate();

        }
        // Returning true claims the gesture, so move events keep updating the marker.
        return true;
    }
}
