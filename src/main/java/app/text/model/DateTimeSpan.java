/*
 * Renders the current date or time into the span with an ICU pattern and keeps it current.
 * onUpdate resolves a locale and calls applyLocale, which adapts the pattern, validates it,
 * subscribes this span to the dispatcher's providers on first success, rebuilds the formatter and
 * writes the text. Provider events arrive in onLocaleChanged: a time-zone event rebuilds the
 * formatter when the default zone has moved, and any other event reformats the dispatcher's latest
 * time. updateText needs a formatter, so it does nothing until a pattern has validated.
 */
package app.text.model;

import android.icu.text.DateTimePatternGenerator;
import android.icu.text.SimpleDateFormat;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;
import android.util.Log;

import app.watch.data.EventDispatcher;
import app.resource.decode.DataId;
import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import app.resource.decode.DataValue;
import app.watchface.model.DrawNode;
import watchface.viewer.RenderContext;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DateTimeSpan extends TextContainer {
    public RenderContext context;
    public EventDispatcher registry;

    /**
     * "AUTO" derives subscriptions from the pattern's field letters; any other value is used as
     * the name of a single data id.
     */
    public String mode;
    public List<String> locales;
    public boolean useBestPattern;
    public boolean localizeDigits;
    public String calendar;
    public String pattern;

    /**
     * Guards listener registration so it runs on the first valid applyLocale only; later calls
     * just rebuild the formatter.
     */
    public boolean initialized;
    public boolean validPattern;
    /**
     * Cached zone, compared with the default zone to tell whether a time-zone event changed
     * anything.
     */
    public TimeZone timeZone = TimeZone.getDefault();
    public SimpleDateFormat formatter;
    public ULocale locale;

    public DateTimeSpan(DrawNode node, String mode, String locales, String calendar,
                        boolean useBestPattern, boolean localizeDigits, String pattern, RenderContext context) {
        super(node);
        this.flags = EnumSet.of(LocaleEvent.LANGUAGE_CHANGED);
        this.initialized = false;
        this.validPattern = false;

        this.mode = mode;
        // Locale tags are separated by single spaces, so "fr ja" gives [fr, ja]; null or empty
        // gives an empty list, which means the default locale.
        this.locales = locales == null || locales.isEmpty() ?
                new ArrayList<>() : Arrays.asList(locales.split(" "));
        this.calendar = calendar;
        this.useBestPattern = useBestPattern;
        this.localizeDigits = localizeDigits;

        this.pattern = pattern;
        this.context = context;
        this.registry = context.dataManager;
    }

    @Override
    public void onUpdate() {
        applyLocale(resolveLocale(this.locales, calendar));
    }

    @Override
    public void onLocaleChanged(DataId updated, DataValue value) {
        new StringBuilder(
                "icu, notify by ")
                .append(updated.source).append(" with ")
                .append(value.asString()).toString();
        // A time-zone event only matters when the default zone differs from the cached one; the
        // rebuild then formats the current instant in the new zone.
        if (updated.matches(DataKind.TIMEZONE)) {
            if (!this.timeZone.equals(TimeZone.getDefault())) {
                this.timeZone = TimeZone.getDefault();
                applyLocale(resolveLocale(this.locales, this.calendar));
            }
        } else {
            // Other events format the dispatcher's latest time in that time's own zone rather than
            // the cached one.
            ZonedDateTime datetime = registry.updateTime;
            Date date = new Date(datetime.toInstant().toEpochMilli());
            TimeZone zone = TimeZone.getTimeZone(datetime.getZone().getId());
            updateText(date, zone);
        }
    }

    public final void applyLocale(ULocale locale) {
        String fixed = pattern;
        this.locale = locale;
        // The argument is replaced by a fresh resolveLocale result, so the locale in effect comes
        // from the span's locales and calendar.
        locale = resolveLocale(this.locales, this.calendar);
        this.locale = locale;

        // this.pattern is kept as given, so a later non-Japanese locale gets its 'h' back.
        if (locale.toString().startsWith("ja")) {
            // Use the 0-11 hour field instead of the 1-12 one outside quoted text
            char[] chars = pattern.toCharArray();
            // Each apostrophe toggles quoted literal text, so a doubled '' leaves the state as it
            // was; "h:mm 'h'" becomes "K:mm 'h'".
            boolean quoted = false;
            for (int i = 0; i < chars.length; ++i) {
                char value = chars[i];
                if (quoted) {
                    if (value == '\'') {
                        quoted = false;
                    }
                } else {
                    if (value == '\'') {
                        quoted = true;
                    } else {
                        if (value == 'h') {
                            chars[i] = 'K';
                        }
                    }
                }
            }
            fixed = new String(chars);
        }

        try {
            // Only the exception matters here: getBestPattern throws IllegalArgumentException on a
            // bad pattern, and its result is discarded.
            DateTimePatternGenerator.getInstance(ULocale.getDefault()).getBestPattern(fixed);
            this.validPattern = true;
        } catch (IllegalArgumentException e) {
            Log.w("Watch:IcuSkeletonProperty", fixed + " is invalid pattern");
            this.validPattern = false;
        }

        if(this.validPattern) {
            // With useBestPattern the adjusted pattern is read as a skeleton and replaced by the
            // locale's preferred pattern for those fields.
            String format = this.useBestPattern ?
                    DateTimePatternGenerator.getInstance(this.locale).getBestPattern(fixed) : fixed;

            if(!this.initialized) {
                this.initialized = true;

                if(this.mode.equals("AUTO")) {
                    Set<DataKind> kinds = new HashSet<>();

                    boolean skip = false;
                    // Scans the final format, skipping quoted literals, and maps each field letter
                    // to the data kind whose change alters the output; the set removes repeats, so
                    // "HH:mm:ss" subscribes to HOUR_0_23, MINUTE and SECOND once each.
                    for(char spec : format.toCharArray()) {
                        if(skip) {
                            if(spec == '\'') {
                                skip = false;
                            }
                        } else if(spec == '\'') {
                            skip = true;
                        } else {
                            switch (spec) {
                                case 'D':
                                case 'g':
                                case 'E':
                                case 'w':
                                case 'W':
                                case 'Y':
                                case 'c':
                                case 'd':
                                case 'e':
                                    kinds.add(DataKind.YEAR_MONTH_DAY);
                                    break;
                                case 'a':
                                case 'k':
                                    kinds.add(DataKind.HOUR_0_23);
                                    break;
                                case 'm':
                                    kinds.add(DataKind.MINUTE);
                                    break;
                                case 's':
                                    kinds.add(DataKind.SECOND);
                                    break;
                                case 'A':
                                case 'x':
                                case 'X':
                                    kinds.add(DataKind.HOUR_0_23);
                                    kinds.add(DataKind.MINUTE);
                                    kinds.add(DataKind.SECOND);
                                    break;
                                case 'H':
                                    kinds.add(DataKind.HOUR_0_23);
                                    break;
                                case 'h':
                                case 'K':
                                    kinds.add(DataKind.HOUR_0_11);
                                    break;
                                case 'M':
                                case 'L':
                                case 'q':
                                case 'Q':
                                    kinds.add(DataKind.MONTH);
                                    break;
                                case 'G':
                                case 'u':
                                case 'r':
                                case 'U':
                                case 'y':
                                    kinds.add(DataKind.YEAR);
                                    break;
                                // Characters with no mapping, such as separators, add no
                                // subscription.
                                default:
                                    break;
                            }
                        }
                    }

                    for(DataKind kind : kinds) {
                        DataId id = DataKindLookup.idOf(kind);
                        registry.getProvider(id).addListener(id, this);
                    }
                } else {
                    DataId id = new DataId(this.mode);
                    registry.getProvider(id).addListener(id, this);
                }

                // Time-zone events are not subscribed in editor mode.
                if(this.context.mode != RenderContext.Mode.EDITOR) {
                    DataId offset = DataKindLookup.idOf(DataKind.TIMEZONE);
                    registry.getProvider(offset).addListener(offset, this);
                }
            }

            // The formatter is rebuilt on each call with the resolved locale, then the text is
            // written at once for the present instant in the cached zone.
            this.formatter = new SimpleDateFormat(format, locale);
            updateText(new Date(), this.timeZone);
        }
    }

    @Override
    public void onStyleApplied(PaintStyle paint) {
        // The paint gets the span's locale only once the span is laid out and a locale has been
        // resolved.
        if(this.laidOut) {
            if(this.locale != null) {
                paint.setTextLocale(this.locale.toLocale());
            }
        }
    }

    public final void updateText(Date date, TimeZone timeZone) {
        // Before a pattern validates the formatter is null, so this early return keeps the text
        // unchanged.
        if(!validPattern) return;
        formatter.setTimeZone(timeZone);
        String text = formatter.format(date);
        // For Arabic locales with localizeDigits, digits outside '0'..'9' are replaced by their
        // numeric value written in ASCII, so an Arabic-Indic digit with value 7 becomes "7"; ASCII
        // digits and other characters pass through.
        if (localizeDigits && locale.toString().startsWith("ar")) {
            StringBuilder sb = new StringBuilder();
            for(char src : text.toCharArray()) {
                if(Character.isDigit(src)) {
                    if(src < '0' || src > '9') {
                        sb.append(Character.getNumericValue(src));
                        continue;
                    }
                }
                sb.append(src);
            }
            text = sb.toString();
        }
        setText(text);
    }

    /**
     * One tag is used as given; with several, the default locale's string is chosen if listed,
     * else the first tag. With default en_US, [fr, en_US] gives en_US and [fr, de] gives fr;
     * calendar japanese then yields fr@calendar=japanese. Matching compares ULocale.toString
     * forms, so en-US does not match en_US.
     */
    public final ULocale resolveLocale(List<String> locales, String calendar) {
        String resolved = ULocale.getDefault().toString();

        if(locales.size() != 0) {
            if(locales.size() == 1) {
                resolved = locales.get(0);
            } else {
                String selected = null;
                for (String locale : locales) {
                    if (locale.equals(resolved)) {
                        selected = resolved;
                        break;
                    }
                }

                if(selected == null) {
                    selected = locales.get(0);
                }
                resolved = selected;
            }
        }

        if(calendar != null && !calendar.isEmpty()) {
            resolved = resolved + "@calendar=" + calendar;
        }
        return new ULocale(resolved);
    }

    @Override
    public void updateLocalizedText() {
        // applyLocale, with its formatter rebuild, runs only when the resolved locale differs from
        // the one in use.
        ULocale resolved = resolveLocale(locales, this.calendar);
        if(!resolved.equals(this.locale)) {
            applyLocale(resolved);
        }
    }
}
