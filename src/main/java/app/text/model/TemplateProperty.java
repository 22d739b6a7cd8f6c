/*
 * Builds a text node's string from a format template filled with its children's texts.
 * withTextNode either picks a plural string by the single child's integer count, or scans the
 * template with FormatParser, whose FormatSpecifier checks flags, width and precision per
 * conversion and throws on bad combinations. Each child's text is then turned into an int, float,
 * boolean, string or millisecond value by its conversion, and the list goes to String.format. A
 * count mismatch between children and argument-taking specifiers yields "Error". The result is
 * stored with setText and returned as a clone of the container's TextNode.
 */
package app.text.model;

import android.util.Log;

import app.resource.bitmap.ResourceManager;
import app.watchface.model.DrawNode;
import util.format.FormatChars;

import java.util.ArrayList;
import java.util.DuplicateFormatFlagsException;
import java.util.FormatFlagsConversionMismatchException;
import java.util.IllegalFormatFlagsException;
import java.util.IllegalFormatPrecisionException;
import java.util.IllegalFormatWidthException;
import java.util.MissingFormatWidthException;
import java.util.UnknownFormatConversionException;
import java.util.UnknownFormatFlagsException;

public class TemplateProperty extends TextContainer {

    /**
     * Format string filled by String.format, or a plural resource key when plural is true; a null
     * template yields empty text.
     */
    public final String template;
    /**
     * Enables the plural lookup, which is only used when ResourceManager also reports the template
     * as a plural key and exactly one child is given.
     */
    public final boolean plural;

    public TemplateProperty(DrawNode parent, String template, boolean plural) {
        super(parent);
        this.template = template;
        this.plural = plural;

        // The node that withTextNode writes into through setText and then clones for its result.
        textNode = new TextNode();
    }

    @Override
    public void onUpdate() {
    }

    /**
     * Children are matched to the template's argument-taking specifiers by position, the i-th
     * child filling the i-th specifier. Success and error both return a new list holding one clone
     * of this container's TextNode.
     */
    @Override
    public ArrayList<TextNode> withTextNode(ArrayList<TextNode> childrenNodes) {

        // Stays empty when the template is null, so the node then shows no text.
        String text = "";

        if (template == null) {
            Log.w("Watch:TemplateProperty", "parse: string is null");

        } else {

            // Any other case, including a plural template with zero or several children, falls
            // through to plain formatting of the template.
            if (plural && ResourceManager.isPluralKey(template) && childrenNodes.size() == 1) {
                String num = childrenNodes.get(0).text;
                // Both FormatChars checks must pass; otherwise the text becomes the literal Error.
                if (FormatChars.isNumber(num) && FormatChars.isInteger(num)) {
                    // Parsed as a double and then cast, so the fraction is cut toward zero before
                    // choosing the plural form.
                    int count = (int) Double.parseDouble(num);
                    // Example: child "3" gives count 3, and the plural form for 3 is looked up
                    // under the template key.
                    text = resources.getPluralsString(template, count);
                } else {
                    Log.e("Watch:TemplateProperty", "plural is true, but the element isn't number.");
                    text = "Error";
                }

            } else {

                // Holds raw conversion characters in template order. An uppercase conversion like
                // 'S' stays uppercase here; a date or time conversion is held as 't'.
                ArrayList<Character> specifiers = new ArrayList<>();
                ArrayList<Object> params = new ArrayList<>();

                // Collect the conversion of every specifier that consumes an argument
                for (int i = 0, length = template.length(); i < length; ) {
                    // i jumps to the next '%', and each '%' is handed to a FormatParser, which
                    // consumes one full specifier and leaves position just past its conversion
                    // character.
                    FormatParser parser;
                    int indexOfNextPercentSign = template.indexOf('%', i);

                    if (template.charAt(i) == '%') {
                        // Pre-increment skips the '%' itself; a malformed specifier makes the
                        // parser throw an unchecked format exception, which is not caught here and
                        // leaves this method.
                        parser = new FormatParser(template, ++i);
                        // argumentIndex -2 marks %% and %n, which print text without taking an
                        // argument, so they get no child. Example: "%d%%" yields specifiers ['d']
                        // only.
                        if (parser.spec.argumentIndex != -2) {
                            // Every date or time specifier is folded to 't', so '%tH' and '%TB'
                            // both reach the DATE case below.
                            specifiers.add(parser.spec.timePrefix ? 't' : parser.conversion.charAt(0));
                        }
                        i = parser.position;
                    } else if (indexOfNextPercentSign == -1) {
                        // No '%' remains, so the scan ends.
                        i = length;
                    } else {
                        i = indexOfNextPercentSign;
                    }
                }

                // Example: template "%d steps, %s" gives specifiers ['d','s'], so exactly two
                // children are needed; with one or three children the text is Error.
                if (childrenNodes.size() == specifiers.size()) {

                    for (int i = 0; i < specifiers.size(); i++) {
                        char specifier = specifiers.get(i);
                        String element = childrenNodes.get(i).text;

                        // A child without text is formatted as an empty string, which the numeric
                        // cases below turn into zero.
                        if (element == null) {
                            Log.e("Watch:TemplateProperty", "no value of parameter");
                            element = "";
                        }

                        // Stays INVALID for conversions none of the checks below recognize, which
                        // lands in the default branch.
                        ValueType valueType = ValueType.INVALID;

                        // A char conversion takes the child as a code point, a hash conversion as
                        // text.
                        if (FormatChars.isIntegerConversion(specifier) || (specifier == 'C') || (specifier == 'c')) {
                            valueType = ValueType.INTEGER;
                        } else if (FormatChars.isFloatConversion(specifier)) {
                            valueType = ValueType.FLOAT;
                        } else if ((specifier == 'S') || (specifier == 's') || (specifier == 'H') || (specifier == 'h')) {
                            valueType = ValueType.STRING;
                        } else if ((specifier == 'B') || (specifier == 'b')) {
                            valueType = ValueType.BOOLEAN;
                        } else if (specifier == 't') {
                            valueType = ValueType.DATE;
                        }

                        // Each case appends exactly one parameter, except default, which appends
                        // none.
                        switch (valueType) {

                            case INTEGER:
                                int intValue = 0;
                                // Accepts an optional minus, digits and an optional fraction; the
                                // cast cuts the fraction toward zero. Example: "12.7" gives 12 and
                                // "-3.9" gives -3, while "+5" or "1e3" fall through to the checks
                                // below.
                                if (element.matches("-?\\d+(\\.\\d+)?")) {
                                    intValue = (int) Double.parseDouble(element);
                                } else {
                                    // Boolean text in any letter case counts as 1 or 0; anything
                                    // else stays 0.
                                    if (element.equalsIgnoreCase("true") || element.equalsIgnoreCase("false")) {
                                        intValue = Boolean.parseBoolean(element) ? 1 : 0;
                                    } else {
                                        Log.w("Watch:TemplateProperty", "int: element isn't number");
                                    }
                                }
                                params.add(intValue);

                                break;

                            case FLOAT:
                                float floatValue = 0;
                                // Same pattern as the integer case; text that does not match is
                                // formatted as 0.0, and "3.5" gives 3.5f.
                                if (element.matches("-?\\d+(\\.\\d+)?")) {
                                    floatValue = Float.parseFloat(element);
                                } else {
                                    Log.w("Watch:TemplateProperty", "float: element isn't number");
                                }
                                params.add(floatValue);

                                break;

                            case BOOLEAN:
                                // Only "true" in any letter case parses to true; every other text,
                                // including empty, is false.
                                params.add(Boolean.parseBoolean(element));

                                break;

                            case STRING:
                                // Passed unchanged, so %s, %S, %h and %H all work on the child's
                                // raw text.
                                params.add(element);

                                break;

                            case DATE:
                                // The child is a UTC timestamp in seconds, as UTC_TIMESTAMP gives it.
                                long seconds = 0;
                                // Only whole seconds, optionally negative, are accepted. Example:
                                // "60" becomes the long 60000, which String.format's %t
                                // conversions read as epoch milliseconds.
                                if (element.matches("-?\\d+")) {
                                    seconds = Long.parseLong(element);
                                } else {
                                    Log.w("Watch:TemplateProperty", "date: element isn't number");
                                }
                                params.add(seconds * 1000);

                                break;

                            // Logs the unsupported conversion and appends no parameter.
                            default:
                                // INVALID or another type
                                Log.w("Watch:TemplateProperty", "parse: not supported: " + specifier);

                                break;
                        }

                    }

                    // Example: "%d steps, %s" with children "1234" and "Mon" gives params [1234,
                    // "Mon"] and, in an English locale, "1234 steps, Mon". An exception thrown by
                    // String.format here is not caught.
                    text = String.format(template, params.toArray());

                } else {
                    // The children cannot be matched to the template, so the node shows Error
                    // instead of calling String.format.
                    Log.e("Watch:TemplateProperty", String.format("elements(%d) and specifiers(%d) have different size", childrenNodes.size(), specifiers.size()));
                    text = "Error";
                }
            }
        }

        // Goes through TextContainer's setText; the stored textNode is what gets cloned next.
        super.setText(text);

        ArrayList<TextNode> origin = new ArrayList<>();
        // A clone, so the caller gets its own copy with its own bounds Rect and PaintStyle while
        // this container keeps its node for the next update.
        TextNode copiedTextNode = (TextNode) textNode.clone();
        origin.add(copiedTextNode);

        return origin;
    }

    /**
     * Validated form of one specifier: the constructor takes the raw pieces read by FormatParser,
     * then rejects flag, width and precision combinations per conversion by throwing the matching
     * java.util format exception.
     */
    public static class FormatSpecifier {
        /**
         * -1 comes from the '<' flag, 0 means no explicit index, a positive value is an explicit
         * n$ index, and -2 marks a conversion that takes no argument.
         */
        public int argumentIndex = -1;
        public FormatFlags flags = FormatFlags.NONE;
        public boolean timePrefix = false;
        /**
         * -1 when absent, as is precision.
         */
        public int width;
        public int precision;
        /**
         * Lowercased for ordinary conversions, with the case moved into the UPPERCASE flag; after
         * a time prefix it keeps its case.
         */
        public char conversion;

        public FormatSpecifier(String indexStr, String flagsStr, String widthStr,
                               String precisionStr, String tTStr, String convStr) {

            if (indexStr != null) {
                try {
                    argumentIndex = Integer.parseInt(indexStr);
                } catch (NumberFormatException x) {
                    // Shouldn't happen
                }
            } else {
                // No explicit index; toString omits the 0.
                argumentIndex = 0;
            }

            flags = FormatFlags.parseFlags(flagsStr);

            // '<' reuses the previous argument, so any explicit index is dropped.
            if (flags.contains(FormatFlags.PREVIOUS)) argumentIndex = -1;

            width = -1;
            if (widthStr != null) {
                try {
                    // The parser only passes digits, so parsing fails only on overflow, which
                    // leaves width at -1.
                    width = Integer.parseInt(widthStr);

                    if (width < 0)
                        throw new IllegalFormatWidthException(width);

                } catch (NumberFormatException x) {
                    // Shouldn't happen
                }
            }

            precision = -1;
            if (precisionStr != null) {
                try {
                    precision = Integer.parseInt(precisionStr);
                    if (precision < 0)
                        throw new IllegalFormatPrecisionException(precision);
                } catch (NumberFormatException x) {
                    // Shouldn't happen
                }
            }

            // A 't' or 'T' was read before the conversion; 'T' asks for uppercase output.
            if (tTStr != null) {
                timePrefix = true;
                if (tTStr.equals("T")) {
                    // Return value ignored because merge changes flags in place.
                    FormatFlags.merge(flags, FormatFlags.UPPERCASE);
                }
            }

            // The parser always supplies exactly one character here.
            conversion = convStr.charAt(0);

            // Checked only for non-time conversions; a time conversion is checked against its own
            // letter list further down.
            if (!timePrefix) {
                boolean valid = FormatChars.isGeneralConversion(conversion)
                        || FormatChars.isIntegerConversion(conversion)
                        || FormatChars.isFloatConversion(conversion)
                        || FormatChars.isSpecialConversion(conversion)
                        || (conversion == 't')  // time prefix
                        || ((conversion == 'C') || (conversion == 'c'));

                if (!valid)
                    throw new UnknownFormatConversionException(String.valueOf(conversion));

                // Example: 'X' sets UPPERCASE and is stored as 'x', so toString shows it as 'X'
                // again.
                if (Character.isUpperCase(conversion)) {
                    FormatFlags.merge(flags, FormatFlags.UPPERCASE);
                }
                conversion = Character.toLowerCase(conversion);

                // Special conversions, the 'n' and '%' cases below, take no argument.
                if (FormatChars.isSpecialConversion(conversion)) {
                    argumentIndex = -2;
                }
            }

            char c = conversion;
            if (timePrefix) {
                // Time conversions take no precision, and the letter list below is case-sensitive
                // because c was not lowercased.
                if (precision != -1) {
                    throw new IllegalFormatPrecisionException(precision);
                }

                boolean dt = ((c == 'H') || (c == 'I') ||
                        (c == 'k') || (c == 'l') ||
                        (c == 'M') || (c == 'S') ||
                        (c == 'L') || (c == 'N') ||
                        (c == 'p') || (c == 'z') ||
                        (c == 'Z') || (c == 's') ||
                        // date
                        ((c == 'a') || (c == 'A')) ||
                        ((c == 'b') || (c == 'B')) ||
                        (c == 'h') || (c == 'C') ||
                        (c == 'd') || (c == 'e') ||
                        ((c == 'Y')) || (c == 'y') ||
                        ((c == 'j') || (c == 'm')) ||
                        // combined
                        ((c == 'r') || (c == 'R') || (c == 'T') || (c == 'D') || (c == 'F') || (c == 'Q') || (c == 'c'))
                );
                if (!dt) throw new UnknownFormatConversionException("t" + conversion);
                // Of all flags only '-' stays legal, and it still needs a width.
                checkFlags(FormatFlags.ALTERNATE, FormatFlags.PLUS, FormatFlags.SPACE, FormatFlags.ZERO_PAD, FormatFlags.GROUP, FormatFlags.PARENTHESES);
                if (width == -1 && flags.contains(FormatFlags.LEFT_JUSTIFY))
                    throw new MissingFormatWidthException(toString());
            } else if (FormatChars.isGeneralConversion(c)) {
                // For 'b' and 'h' the '#' flag is rejected; for every general conversion '-' needs
                // a width and the numeric flags are rejected.
                if ((c == 'b' || c == 'h') && flags.contains(FormatFlags.ALTERNATE))
                    throw new FormatFlagsConversionMismatchException(FormatFlags.ALTERNATE.toString(), conversion);
                if (width == -1 && flags.contains(FormatFlags.LEFT_JUSTIFY))
                    throw new MissingFormatWidthException(toString());
                checkFlags(FormatFlags.PLUS, FormatFlags.SPACE, FormatFlags.ZERO_PAD, FormatFlags.GROUP, FormatFlags.PARENTHESES);
            } else if ((c == 'C') || (c == 'c')) {
                if (precision != -1) throw new IllegalFormatPrecisionException(precision);
                checkFlags(FormatFlags.ALTERNATE, FormatFlags.PLUS, FormatFlags.SPACE, FormatFlags.ZERO_PAD, FormatFlags.GROUP, FormatFlags.PARENTHESES);
                if (width == -1 && flags.contains(FormatFlags.LEFT_JUSTIFY))
                    throw new MissingFormatWidthException(toString());
            } else if (FormatChars.isIntegerConversion(conversion)) {
                // Shared checks: '-' or '0' need a width, and '+' with ' ', or '-' with '0',
                // cannot be combined.
                checkSpecifier();
                // Integer conversions take no precision.
                if (precision != -1) throw new IllegalFormatPrecisionException(precision);
                // Example: "%#d" throws, and so does "%,x", because GROUP is allowed only for 'd'.
                checkFlags(conversion == 'd' ? FormatFlags.ALTERNATE : FormatFlags.GROUP);
            } else if (FormatChars.isFloatConversion(conversion)) {
                checkSpecifier();
                // Per-conversion flag limits; 'f' passes with no extra limits.
                switch (conversion) {
                    case 'a':
                        checkFlags(FormatFlags.PARENTHESES, FormatFlags.GROUP);
                        break;
                    case 'e':
                        checkFlags(FormatFlags.GROUP);
                        break;
                    case 'g':
                        checkFlags(FormatFlags.ALTERNATE);
                        break;
                }
            } else if (FormatChars.isSpecialConversion(conversion)) {
                if (precision != -1) throw new IllegalFormatPrecisionException(precision);
                switch (conversion) {
                    case 'n':
                        // 'n' accepts no width and no flags at all.
                        if (width != -1)
                            throw new IllegalFormatWidthException(width);
                        if (flags.bits != FormatFlags.NONE.bits)
                            throw new IllegalFormatFlagsException(flags.toString());
                        break;
                    case '%':
                        // '%' accepts only '-', which then needs a width, as in "%-5%".
                        if ((flags.bits != FormatFlags.LEFT_JUSTIFY.bits) && (flags.bits != FormatFlags.NONE.bits))
                            throw new IllegalFormatFlagsException(flags.toString());
                        if (width == -1 && flags.contains(FormatFlags.LEFT_JUSTIFY))
                            throw new MissingFormatWidthException(toString());
                        break;
                }
            } else throw new UnknownFormatConversionException(String.valueOf(conversion));


        }

        /**
         * Throws for the first listed flag found in this specifier; flags not listed are left
         * alone.
         */
        public final void checkFlags(FormatFlags... except) {
            for (int i = 0; i < except.length; i++) {
                if (flags.contains(except[i])) {
                    throw new FormatFlagsConversionMismatchException(except[i].toString(), conversion);
                }
            }
        }

        /**
         * Rebuilds a specifier text for exception messages. Example: LEFT_JUSTIFY with no width on
         * 's' gives "%-s".
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("%");
            // Flags.UPPERCASE is set internally for legal conversions.
            FormatFlags dupFlags = new FormatFlags(flags.bits);
            // UPPERCASE is cleared from the copy only, so the case checks below still see it and
            // show it as an uppercase letter instead of '^'.
            dupFlags.bits = ~FormatFlags.UPPERCASE.bits & dupFlags.bits;
            sb.append(dupFlags.toString());

            // Index 0 means none was given and -1 comes from '<', so neither is printed.
            if (argumentIndex > 0) {
                sb.append(argumentIndex).append('$');
            }
            if (width != -1) {
                sb.append(width);
            }
            if (precision != -1) {
                sb.append('.').append(precision);
            }
            if (timePrefix) {
                sb.append(flags.contains(FormatFlags.UPPERCASE) ? 'T' : 't');
            }
            sb.append(flags.contains(FormatFlags.UPPERCASE) ? Character.toUpperCase(conversion) : conversion);

            return sb.toString();
        }

        /**
         * Called for integer and float conversions only.
         */
        public final void checkSpecifier() {
            if (width != -1 && width < 0)
                throw new IllegalFormatWidthException(width);
            if (precision != -1 && precision < 0)
                throw new IllegalFormatPrecisionException(precision);

            // No '-' or '0' without a `width'.
            if (width == -1
                    && (flags.contains(FormatFlags.LEFT_JUSTIFY) || flags.contains(FormatFlags.ZERO_PAD))) {
                throw new MissingFormatWidthException(toString());
            }

            // Violation of any of these will result in an
            // IllegalFormatFlagsException.
            //   ' ' and '+' can't both be present
            //   '-' and '0' can't both be present
            if (flags.contains(FormatFlags.PLUS) && flags.contains(FormatFlags.SPACE)
                    || flags.contains(FormatFlags.LEFT_JUSTIFY) && flags.contains(FormatFlags.ZERO_PAD)) {
                throw new IllegalFormatFlagsException(flags.toString());
            }
        }
    }//FormatSpecifier

    /**
     * Reads one specifier from input, starting just after its '%', in the order index, flags,
     * width, precision, time prefix, conversion, and builds a FormatSpecifier from the pieces.
     * position ends just past the conversion so the caller's scan can continue there.
     */
    public static class FormatParser {
        public final String input;
        public int position;
        public String argumentIndex;
        public String width;
        public String flags;
        public String precision;
        public String dateTime;
        public String conversion;
        public FormatSpecifier spec;

        public FormatParser(String input, int position) {
            this.input = input;
            this.position = position;

            // Index
            if (isDigitAhead()) {
                // Digits followed by '$' are an argument index, as in "2$d".
                String digits = readDigits();
                if (peekChar() == '$') {
                    //Explicit Index
                    argumentIndex = digits;
                    nextChar();
                } else
                    // Width and argument index look the same at first.
                    if (digits.charAt(0) == '0') {
                        // If width starts with a '0' it can't be an index and
                        // must be part of the flags.
                        // Rewinds so the digits are read again as flags and width. For "%05d" this
                        // gives flags "0" and width "5".
                        position -= digits.length();
                    } else {
                        // Must be an explicit width instead.
                        width = digits;
                    }
            }

            // Flags
            String flagText = "";
            // Reading stops at the first character not in this set, or at once if width was
            // already read, so in "%5-d" the '-' becomes the conversion and is rejected.
            String allFlags = ",-(+# 0<";
            while (true) {
                if (width != null || allFlags.indexOf(peekChar()) < 0) {
                    break;
                }

                // Repeated flags are collected as they are; parseFlags later rejects duplicates.
                flagText += nextChar();
            }
            flags = flagText;

            // Explicit width
            if (width == null && isDigitAhead()) {
                width = readDigits();
            }

            // Precision
            if (peekChar() == '.') {
                // A '.' must be followed by digits.
                nextChar();                 // consume '.'
                if (!isDigitAhead())
                    throw new IllegalFormatPrecisionException(peekChar());
                precision = readDigits();
            }

            // Conversion time prefix
            if ((peekChar() == 't') || (peekChar() == 'T'))
                dateTime = String.valueOf(nextChar());

            // A missing conversion at the end of input throws from nextChar.
            conversion = String.valueOf(nextChar());

            // FormatSpecifier validates here, so an invalid specifier throws out of this
            // constructor.
            spec = new FormatSpecifier(argumentIndex, flags, width, precision, dateTime, conversion);
        }

        // Peek and next character from the substring at the current position
        public final char nextChar() {
            // Both readers throw at end of input, so a template ending in '%' or partway through a
            // specifier fails.
            if (atEnd()) {
                throw new UnknownFormatConversionException("End of String");
            }
            return input.charAt(position++);
        }

        public final char peekChar() {
            if (atEnd()) {
                throw new UnknownFormatConversionException("End of String");
            }
            return input.charAt(position);
        }

        // Return true if and only if there are no further characters in the substring being parsed
        public final boolean atEnd() {
            // position never passes input.length(), since nextChar refuses to read there.
            return position == input.length();
        }

        public final boolean isDigitAhead() {
            return !atEnd() && Character.isDigit(peekChar());
        }

        /**
         * Returns the run of digits at position, empty if there is none, and leaves position after
         * it.
         */
        public final String readDigits() {
            int begin = position;
            while (isDigitAhead()) {
                nextChar();
            }
            return input.substring(begin, position);
        }
    }//FormatParser

    /**
     * Bit set of specifier flags; each constant is one distinct bit, so sets combine with OR and
     * are tested with AND.
     */
    public static class FormatFlags {
        // No flags
        public static final FormatFlags NONE = new FormatFlags(0x0);

        // '-' left justifies the output
        // Requires width
        public static final FormatFlags LEFT_JUSTIFY = new FormatFlags(0x1);  // '-'

        // '^' convert to upper case
        public static final FormatFlags UPPERCASE = new FormatFlags(0x2);  // '^'

        // '#' alternate format
        public static final FormatFlags ALTERNATE = new FormatFlags(0x4);  // '#'

        // '+' force plus sign for positive decimal integers
        public static final FormatFlags PLUS = new FormatFlags(0x8);  // '+'

        // ' ' force space for positive decimal integers
        public static final FormatFlags SPACE = new FormatFlags(0x10); // ' '

        // '0' zero pad
        // Mandatory width before
        public static final FormatFlags ZERO_PAD = new FormatFlags(0x20); // '0'

        // ',' group thousands
        public static final FormatFlags GROUP = new FormatFlags(0x40); // ','

        // '(' parenthesize negatives
        public static final FormatFlags PARENTHESES = new FormatFlags(0x80); // '('

        /**
         * '<' reuses the previous specifier's argument.
         */
        public static final FormatFlags PREVIOUS = new FormatFlags(0x100); // '<'

        /**
         * Mutable so merge and toString's copy can change it; for that reason a shared constant
         * must never be merge's first argument.
         */
        public int bits;

        public FormatFlags(int bits) {
            this.bits = bits;
        }

        /**
         * Example: "-0" gives bits 0x21. '^' is not accepted here; UPPERCASE is set only by
         * FormatSpecifier from the conversion's case.
         */
        public static FormatFlags parseFlags(String s) {
            char[] ca = s.toCharArray();

            FormatFlags f = new FormatFlags(0);
            for (int i = 0; i < ca.length; i++) {
                FormatFlags v;
                switch (ca[i]) {
                    case '-':
                        v = FormatFlags.LEFT_JUSTIFY;
                        break;
                    case '#':
                        v = FormatFlags.ALTERNATE;
                        break;
                    case '+':
                        v = FormatFlags.PLUS;
                        break;
                    case ' ':
                        v = FormatFlags.SPACE;
                        break;
                    case '0':
                        v = FormatFlags.ZERO_PAD;
                        break;
                    case ',':
                        v = FormatFlags.GROUP;
                        break;
                    case '(':
                        v = FormatFlags.PARENTHESES;
                        break;
                    case '<':
                        v = FormatFlags.PREVIOUS;
                        break;
                    default:
                        throw new UnknownFormatFlagsException(String.valueOf(ca[i]));
                }
                // Example: "--" throws DuplicateFormatFlagsException.
                if (f.contains(v))
                    throw new DuplicateFormatFlagsException(v.toString());
                // f started as a fresh instance, so merging into it leaves the constants
                // unchanged.
                f = merge(f, v);
            }
            return f;
        }

        // Check if a f is set in the delimited f set
        public boolean contains(FormatFlags f) {
            // True when every bit of f is set; contains(NONE) is true for any set.
            return (bits & f.bits) == f.bits;
        }

        // Add f to the delimited f set
        public static FormatFlags merge(FormatFlags f1, FormatFlags f2) {
            // destructive method
            f1.bits |= f2.bits;
            // Returns f1 itself, already changed.
            return f1;
        }

        @Override
        public String toString() {
            // Flags are written in a fixed order, not the order typed: bits for '0' and '-' give
            // "-0".
            StringBuilder sb = new StringBuilder();
            if (contains(LEFT_JUSTIFY)) sb.append('-');
            if (contains(UPPERCASE)) sb.append('^');
            if (contains(ALTERNATE)) sb.append('#');
            if (contains(PLUS)) sb.append('+');
            if (contains(SPACE)) sb.append(' ');
            if (contains(ZERO_PAD)) sb.append('0');
            if (contains(GROUP)) sb.append(',');
            if (contains(PARENTHESES)) sb.append('(');
            if (contains(PREVIOUS)) sb.append('<');
            return sb.toString();
        }
    }//FormatFlags end
}//TemplateProperty end
