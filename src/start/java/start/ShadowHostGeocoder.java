package start;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The host's part under Robolectric, as the device's fix is: the platform's geocoder names the city of the
 * points it is asked about and finds that city by its name at the fix (Robolectric's own names and finds
 * nothing). The start and the tests give the city with their fix.
 */
@Implements(Geocoder.class)
public class ShadowHostGeocoder {
    /** The city the host names, and its point (the fix). */
    public static String city;
    public static double latitude;
    public static double longitude;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return Collections.singletonList(address(latitude, longitude));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        return locationName.equals(city) ? Collections.singletonList(address(latitude, longitude)) : Collections.emptyList();
    }

    private static Address address(double latitude, double longitude) {
        Address address = new Address(Locale.CHINA);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setLocality(city);
        return address;
    }
}
