/*
 * Round-trips Feature through a Parcel and checks its name and version, including the legacy
 * version used when none is set.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureTest {

    private static Feature roundTrip(final Feature feature) {
        final Parcel parcel = Parcel.obtain();
        try {
            feature.writeToParcel(parcel, 0);
            // Without rewinding, the read would start after the written data.
            parcel.setDataPosition(0);
            return Feature.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the parcel even when writing or reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void featureSurvivesAParcel() {
        final Feature back = roundTrip(new Feature("complications", 3L));
        assertEquals("complications", back.name);
        assertEquals(3L, back.getVersion());
    }

    @Test
    public void unsetVersionFallsBackToTheLegacyOneAfterAParcel() {
        // The version is -1 and the legacy value is 7; after the parcel, getVersion reports 7.
        final Feature back = roundTrip(new Feature("offload", 7, -1L));
        assertEquals(7L, back.getVersion());
    }
}
