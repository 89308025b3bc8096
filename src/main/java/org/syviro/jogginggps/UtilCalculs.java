package org.syviro.jogginggps;

public class UtilCalculs {
	/**
	 * conversion longitude en coordonnees x pour l'ecran
	 */
	public static float getX(double longitude) {
		// Maps longitude -180..180 onto 0..1; 0 degrees gives 0.5.
		return(((float)longitude + 180)/360);
	}
	
	/**
	 * conversion latitude en coordonnees y pour l'ecran
	 */
	public static float getY(double latitude) {
	    double latRad = latitude*Math.PI/180;
	    // Mercator projection; y is negated so that north comes out smaller, as in screen
	    // coordinates. At ±90 degrees the result diverges.
	    double mercN = Math.log(Math.tan((Math.PI/4)+(latRad/2)));
	    return (float)(-mercN/(2*Math.PI));
	}
}
