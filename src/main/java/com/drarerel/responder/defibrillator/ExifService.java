/*
 * Reads the GPS tags from an image's EXIF data and turns them into a GeoPoint in signed decimal
 * degrees. Missing tags give 0,0, and any parse error gives null.
 */
package com.drarerel.responder.defibrillator;

import androidx.exifinterface.media.ExifInterface;

import com.drarerel.responder.model.GeoPoint;

public class ExifService {
    public static GeoPoint imageLocation(ExifInterface exif) {
        try {
            float latitude;
            float longitude;

            String lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lat_ref = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            String lng = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String lng_ref = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            if ((lat != null) && (lat_ref != null) && (lng != null) && (lng_ref != null)) {
                // Any reference other than N, or other than E for longitude below, is treated as
                // south or west and negated.
                latitude = lat_ref.equals("N") ? convertToDegree(lat) : 0 - convertToDegree(lat);
                longitude = lng_ref.equals("E") ? convertToDegree(lng) : 0 - convertToDegree(lng);
            } else {
                // If any of the four tags is absent, the point is 0,0, not null.
                latitude = longitude = 0;
            }

            return new GeoPoint(latitude, longitude);
        } catch (Exception e) {
            return null;
        }
    }

    // Converts an EXIF "deg/1,min/1,sec/100" rational triple to decimal degrees
    private static float convertToDegree(String stringDMS) {
        // Worked example: 52/1,30/1,3600/100 gives 52 + 30/60 + 36/3600 = 52.51. Fewer than three
        // parts, or a part without a slash, throws, and imageLocation turns that into null.
        String[] dms = stringDMS.split(",", 3);
        String[] stringD = dms[0].split("/", 2);
        double d0 = Double.parseDouble(stringD[0]) / Double.parseDouble(stringD[1]);

        String[] stringM = dms[1].split("/", 2);
        double m0 = Double.parseDouble(stringM[0]) / Double.parseDouble(stringM[1]);

        String[] stringS = dms[2].split("/", 2);
        double sec0 = Double.parseDouble(stringS[0]) / Double.parseDouble(stringS[1]);
        return (float) (d0 + (m0 / 60) + (sec0 / 3600));
    }
}
