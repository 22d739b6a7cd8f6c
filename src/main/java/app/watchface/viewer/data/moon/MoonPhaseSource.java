package app.watchface.viewer.data.moon;

import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import watch.provider.DefaultDataHandler;

/**
 * Moon phase state the viewer updates from the clock: the times of the quarter phases around now,
 * the age in the cycle (0..28) and the named phase.
 */
public class MoonPhaseSource {
    // Julian day of the Unix epoch
    private static final double EPOCH_JD = 2440587.5;

    public final DefaultDataHandler callback;
    public final double[] phaseTimes = new double[5];
    public double lastUpdate = 0.0;
    public double age = 0.0;
    public String phaseName = "";
    // outside 0..7, so the first update reports the phase
    public int phaseIndex = -1;

    public MoonPhaseSource(DefaultDataHandler callback) {
        this.callback = callback;
    }

    /**
     * True when any listened source's kind lies strictly between MOONPHASE and MOONPHASE_MAX in
     * enum order. Adding kinds inside that range changes the result.
     */
    public boolean isEnabled() {
        for (String source : callback.listeners.keySet()) {
            DataKind kind = DataKindLookup.findKind(source);
            if (kind.ordinal() > DataKind.MOONPHASE.ordinal() && kind.ordinal() < DataKind.MOONPHASE_MAX.ordinal()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Epoch seconds of the phase lying {@code quarter} quarters after (direction 1) or before
     * (direction -1) the new moon of lunation floor(lunation), lunation 0 being the new moon of
     * 6 January 2000 (mean phase with the main periodic terms, after Meeus).
     */
    public double phaseTime(double lunation, int quarter, int direction) {
        // Quarter 1 is first quarter, 2 is full and 3 is last quarter; direction -1 counts
        // backwards. For example, lunation 12.7 with quarter 2 and direction 1 gives k = 12.5.
        double k = Math.floor(lunation) + direction * quarter * 0.25;
        // Centuries from 2000, at 1236.85 lunations each.
        double t = k / 1236.85;
        double jde = 2451550.09766 + 29.530588861 * k + 0.00015437 * t * t;
        double e = 1.0 - 0.002516 * t;
        double m = Math.toRadians(2.5534 + 29.1053567 * k);
        double mp = Math.toRadians(201.5643 + 385.81693528 * k);
        double f = Math.toRadians(160.7108 + 390.67050284 * k);
        // The fraction of k picks the correction set: near 0 for new moon, near 0.5 for full,
        // otherwise a quarter. floor keeps it in 0..1 for negative k too; k = -0.75 gives 0.25.
        double phase = k - Math.floor(k);
        if (phase < 0.125 || phase > 0.875) {
            jde += -0.4072 * Math.sin(mp) + 0.17241 * e * Math.sin(m) + 0.01608 * Math.sin(2 * mp)
                    + 0.01039 * Math.sin(2 * f) + 0.00739 * e * Math.sin(mp - m)
                    - 0.00514 * e * Math.sin(mp + m) + 0.00208 * e * e * Math.sin(2 * m);
        } else if (phase > 0.375 && phase < 0.625) {
            jde += -0.40614 * Math.sin(mp) + 0.17302 * e * Math.sin(m) + 0.01614 * Math.sin(2 * mp)
                    + 0.01043 * Math.sin(2 * f) + 0.00734 * e * Math.sin(mp - m)
                    - 0.00515 * e * Math.sin(mp + m) + 0.00209 * e * e * Math.sin(2 * m);
        } else {
            // w is added at first quarter and subtracted at last quarter.
            double w = 0.00306 - 0.00038 * e * Math.cos(m) + 0.00026 * Math.cos(mp)
                    - 0.00002 * Math.cos(mp - m) + 0.00002 * Math.cos(mp + m) + 0.00002 * Math.cos(2 * f);
            jde += -0.62801 * Math.sin(mp) + 0.17172 * e * Math.sin(m) - 0.01183 * e * Math.sin(mp + m)
                    + 0.00862 * Math.sin(2 * mp) + 0.00804 * Math.sin(2 * f) + 0.00454 * e * Math.sin(mp - m)
                    + 0.00204 * e * e * Math.sin(2 * m) + (phase < 0.5 ? w : -w);
        }
        // Converts Julian days to Unix seconds at 86400 seconds a day.
        return (jde - EPOCH_JD) * 86400.0;
    }
}
