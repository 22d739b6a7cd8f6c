package util.format;

import java.math.BigDecimal;
import java.util.Random;

/**
 * Static helpers for format conversions, number text, clamping and colours.
 */
public final class FormatChars {

    private static final Random RANDOM = new Random();

    private FormatChars() {
    }

    /** 'b', 'h' and 's' in either case. */
    public static boolean isGeneralConversion(char c) {
        switch (c) {
            case 'b':
            case 'B':
            case 'h':
            case 'H':
            case 's':
            case 'S':
                return true;
            default:
                return false;
        }
    }

    /** 'd', 'o' and 'x' in either case. */
    public static boolean isIntegerConversion(char c) {
        switch (c) {
            case 'd':
            case 'o':
            case 'x':
            case 'X':
                return true;
            default:
                return false;
        }
    }

    /** 'e', 'f', 'g' and 'a' in either case. */
    public static boolean isFloatConversion(char c) {
        switch (c) {
            case 'e':
            case 'E':
            case 'f':
            case 'g':
            case 'G':
            case 'a':
            case 'A':
                return true;
            default:
                return false;
        }
    }

    /** '%' and 'n', which take no argument. */
    public static boolean isSpecialConversion(char c) {
        return c == '%' || c == 'n';
    }

    /** A plain decimal such as "-3" or "12.50". */
    public static boolean isNumber(String text) {
        // Needs digits on both sides of the point. ".5", "5." and "+3" are not numbers.
        return text != null && text.matches("-?\\d+(\\.\\d+)?");
    }

    /** A plain decimal with no fraction part. */
    public static boolean isInteger(String text) {
        return text != null && text.matches("-?\\d+");
    }

    /** A plain decimal with no exponent and no trailing zeros, whatever the locale: 3f gives "3". */
    public static String format(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return Float.toString(value);
        }
        // Float.toString gives the shortest decimal that reads back as the same float, so 0.1f
        // gives "0.1", not the float's full binary expansion. toPlainString then writes 1.0E10 as
        // "10000000000".
        BigDecimal decimal = new BigDecimal(Float.toString(value)).stripTrailingZeros();
        // Zero, including -0.0, always gives "0".
        return decimal.signum() == 0 ? "0" : decimal.toPlainString();
    }

    public static float clamp(float value, float min, float max) {
        // When min > max, min wins.
        return Math.max(min, Math.min(max, value));
    }

    /** A random colour with the given alpha. */
    public static int makeColor(int alpha) {
        // The low 24 bits are random RGB. An alpha outside 0..255 spills past the top byte.
        return (alpha << 24) | (RANDOM.nextInt() & 0xffffff);
    }
}
