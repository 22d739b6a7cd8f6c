/*
 * Checks how DataValue converts between kinds. Numbers narrow and print with at most three
 * decimals, while strings and objects convert by whether a value is there rather than by parsing
 * it.
 */
package app.resource.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataValueTest {

    @Test
    public void numbersConvertByNarrowingAndPrintWithAtMostThreeDecimals() {
        // 4294967297 is 2^32 + 1, so keeping the low 32 bits leaves 1.
        assertEquals(1, new DataValue(4294967297L).asInt());
        // Narrowing truncates toward zero, so -2.7 gives -2, not -3.
        assertEquals(-2, new DataValue(-2.7).asInt());
        assertEquals("1.235", new DataValue(1.23456).asString());
        assertEquals("2.5", new DataValue(2.5f).asString());
        assertFalse(new DataValue().asBoolean());
    }

    @Test
    public void stringsAndObjectsConvertByPresenceNotByParsing() {
        // "3.5" is not parsed; a present string reads as 1.
        assertEquals(1.0f, new DataValue("3.5").asFloat(), 0f);
        assertFalse(new DataValue("").asBoolean());
        assertEquals("", new DataValue((Object) null).asString());
        assertTrue(new DataValue(new Object()).asBoolean());
    }
}
