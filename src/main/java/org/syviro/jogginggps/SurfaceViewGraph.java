/*
 * Draws a recorded track as a polyline stretched to fill the view. onDraw projects each point with
 * UtilCalculs, where longitude maps linearly to 0..1 and latitude goes through a negated Mercator
 * formula so that north gets smaller y. It writes those x,y values back into the TrackItems, then
 * finds their bounds and scales them to the view size. The caller supplies the points and the
 * aspect-ratio flag through the setters before the view is drawn; the first half of the segments
 * is blue and the rest red.
 */
package org.syviro.jogginggps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.syviro.jogginggps.bean.TrackItem;

/**
 * dessin du graphe de parcours
 */
public class SurfaceViewGraph extends SurfaceView{
	private List<TrackItem> trackItemList= new ArrayList<TrackItem>();
	/**
	 * When true, one common scale factor is used so the track keeps its shape; when false, each
	 * axis fills the view independently.
	 */
	private boolean scaled = false;

	public SurfaceViewGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setTrackItemList(List<TrackItem> trackItemList) {
		this.trackItemList= trackItemList;
	}
	
	public void setScaled(boolean scaled) {
		this.scaled=scaled;
	}
	
	@Override protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(5);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLUE);
		
		if (trackItemList!=null && trackItemList.size()>0) {
			float maxScreenX=getWidth();
			float maxScreenY=getHeight();
			// These sentinels exceed the projected range (x lies in 0..1 and y stays small away
			// from the poles), so the first point always sets all four bounds.
			float minX=1000,minY=1000,maxX=-1000, maxY=-1000,startX=0,startY=0;
			for (int i=0;i<trackItemList.size();i++) {
				// conversion en coordonnees x,y normalisees
				trackItemList.get(i).setX(UtilCalculs.getX(trackItemList.get(i).getLongitude()));
				trackItemList.get(i).setY(UtilCalculs.getY(trackItemList.get(i).getLatitude()));
				// determination des extremes de coordonnees
				if (minX>trackItemList.get(i).getX()) minX=trackItemList.get(i).getX();
				if (minY>trackItemList.get(i).getY()) minY=trackItemList.get(i).getY();
				if (maxX<trackItemList.get(i).getX()) maxX=trackItemList.get(i).getX();
				if (maxY<trackItemList.get(i).getY()) maxY=trackItemList.get(i).getY();
			}
			float diffX=maxX-minX;
			float diffY=maxY-minY;
			// changement d'echelle
			float scaleX=maxScreenX/diffX;
			float scaleY=maxScreenY/diffY;
			// Keeps the smaller factor. Example: width 1000 over diffX 0.01 gives 100000 and
			// height 500 over diffY 0.01 gives 50000, so both become 50000.
			if (scaled) {
				// conservation du ratio hauteur/largeur
				if (scaleX>scaleY) {
					scaleX=scaleY;
				}
				if (scaleY>scaleX) {
					scaleY=scaleX;
				}
			}
			for (int i=1;i<trackItemList.size();i++) {
				// Colour switches once i passes half the size. With 10 points, segments ending at
				// indexes 1–5 are blue and 6–9 are red.
				if (i>(trackItemList.size()/2)) {
					paint.setColor(Color.RED);
				}
				// The y axis needs no flip, because getY already negates the latitude term.
				canvas.drawLine(startX+(trackItemList.get(i-1).getX()-minX)*scaleX,startY+(trackItemList.get(i-1).getY()-minY)*scaleY,startX+(trackItemList.get(i).getX()-minX)*scaleX,startY+(trackItemList.get(i).getY()-minY)*scaleY,paint);
			}
		}
	}
}
