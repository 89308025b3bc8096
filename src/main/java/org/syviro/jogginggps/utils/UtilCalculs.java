/*
 * Converts longitude and latitude to plane coordinates, with x between 0 and 1 and y negated so
 * northern points get smaller values.
 */
package org.syviro.jogginggps.utils;

public class UtilCalculs {

    public static float getX(double longitude) {
        // For example, longitude 0 gives 0.5.
        return (180.0f + (float)longitude) / 360.0f;
    }

    // Projection de Mercator
    public static float getY(double lat) {
        double latitude = lat * Math.PI / 180;
        return -(float)(Math.log(Math.tan((Math.PI / 4) + (latitude / 2))) / (2 * Math.PI));
    }

}
