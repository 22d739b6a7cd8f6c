package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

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
            parcel.setDataPosition(0);
            return Feature.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void featureSurvivesAParcelAndComparesByNameAndVersion() {
        final Feature back = roundTrip(new Feature("complications", 3L));
        assertEquals(new Feature("complications", 3L), back);
        assertEquals(new Feature("complications", 3L).hashCode(), back.hashCode());
        assertEquals("Feature{name=complications, version=3}", back.toString());
        assertNotEquals(new Feature("complications", 4L), back);
    }

    @Test
    public void unsetVersionFallsBackToTheLegacyOneAfterAParcel() {
        final Feature back = roundTrip(new Feature("offload", 7, -1L));
        assertEquals(7L, back.getVersion());
        assertEquals(new Feature("offload", 7L), back);
    }
}
