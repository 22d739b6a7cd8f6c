/*
 * Holds a prebuilt, disabled step-count complication with slot id 0, zero-sized bounds and short
 * text.
 */
package app.resource.decode;

import java.util.Arrays;

public class DefaultComplications {
	public static final ComplicationInfo stepCounter = new ComplicationInfo(0,
			"COMPLICATION.internal_step_complication", Arrays.asList("SHORT_TEXT"),
			"STEP_COUNT", "SHORT_TEXT", false, 0, 0, 0, 0);
}
