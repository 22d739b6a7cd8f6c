/*
 * Turns Wear OS complication data into per-slot DataValue fields and pushes them to listeners
 * through the DataProvider send path. updateComplication flattens one ComplicationData into
 * sub-fields such as TEXT, ICON or TAP_ACTION. It prefixes each field with the slot name from
 * slotNames, stores it in values and sends it. getValue reads values back and masks text, images
 * and ranged values while the device is locked and hideInfo is set. Texts that change over time
 * are kept in timeDependentTexts and nextUpdateTimes, and refreshTimeDependent re-renders them
 * when they are due.
 */
package watch.provider;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.wear.watchface.ComplicationHelperActivity;

import androidx.wear.watchface.complications.data.ComplicationData;
import androidx.wear.watchface.complications.data.ComplicationText;
import androidx.wear.watchface.complications.data.ComplicationType;
import androidx.wear.watchface.complications.data.LongTextComplicationData;
import androidx.wear.watchface.complications.data.MonochromaticImageComplicationData;
import androidx.wear.watchface.complications.data.NoPermissionComplicationData;
import androidx.wear.watchface.complications.data.PhotoImageComplicationData;
import androidx.wear.watchface.complications.data.RangedValueComplicationData;
import androidx.wear.watchface.complications.data.ShortTextComplicationData;
import androidx.wear.watchface.complications.data.SmallImageComplicationData;
import androidx.wear.watchface.complications.data.SmallImageType;

import app.resource.decode.DataId;
import app.resource.decode.DataValue;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

public class ComplicationProvider extends DataProvider {
    /**
     * Sentinel compared with a text's next change time: a text whose next change time equals it is
     * treated as static and is never re-rendered.
     */
    public static final Instant FAR_FUTURE = Instant.ofEpochMilli(Long.MAX_VALUE);

    /**
     * Every known field keyed by its full slot-prefixed key; getValue and the masking read from
     * here, and both updateComplication and the asynchronous icon loads write into it.
     */
    public Map<String, DataValue> values = new HashMap<>();
    /**
     * Maps a complication id to the slot name that composeKey uses as key prefix; null until
     * setSlotNames, and updateComplication does nothing while it is null.
     */
    public Map<Integer, String> slotNames;

    /**
     * Texts whose rendering depends on time, keyed like values; nextUpdateTimes holds the same
     * keys, and updateTextField adds and removes entries in both maps together.
     */
    public Map<String, ComplicationText> timeDependentTexts = new HashMap<>();
    public Map<String, Instant> nextUpdateTimes = new HashMap<>();
    /**
     * Permission-request tap action, built on the first NO_PERMISSION update and reused for every
     * later one.
     */
    public PendingIntent tapAction;

    public ComplicationProvider(Context context) {
        super(context);
    }

    /**
     * Unknown keys log a warning and yield an empty value rather than null. Known values are
     * masked by the part of the key after the last dot, and only when both locked and hideInfo are
     * set and the value is not empty. For example, a stored "12:30" under a key ending in .TEXT
     * comes back as "--", and a key ending in .RANGED_VALUE_MAX comes back as 100. The stored
     * value itself is never changed by masking.
     */
    @Override
    public DataValue getValue(DataId id) {
        String key = id.source;
        if (!values.containsKey(key)) {
            Log.w("Watch:ComplicationProvider", "getCurrentValue: no value for " + key);
            return new DataValue(null);
        }

        DataValue value = values.get(key);

        // Hide information while the device is locked
        if (locked && hideInfo) {
            // Only OBJECT and STRING values can count as empty; any other type, such as a number,
            // stays non-empty and is masked if its suffix matches.
            boolean isEmpty = false;
            switch (value.type) {
                case OBJECT:
                    isEmpty = value.objectValue == null;
                    break;
                case STRING:
                    isEmpty = value.stringValue == null || value.stringValue.isEmpty();
                    break;
            }

            if (!isEmpty) {
                String suffix = null;
                // Takes the text after the last dot, so a key like A.SMALL_IMAGE yields
                // SMALL_IMAGE.
                int pos = key.lastIndexOf(".");
                if (pos != -1) {
                    suffix = key.substring(pos + 1);
                }

                if (suffix != null) {
                    // Suffixes not listed, such as TYPE, TAP_ACTION or IMAGE_STYLE, pass through
                    // unmasked.
                    switch(suffix) {
                        // Hide icons
                        case "ICON":
                        case "ICON_AMBIENT":
                        case "SMALL_IMAGE":
                        case "SMALL_IMAGE_AMBIENT":
                        case "LARGE_IMAGE":
                            value = new DataValue(null);
                            break;
                        // Replacing texts with "--"
                        case "TEXT":
                        case "TITLE":
                            value = new DataValue("--");
                            break;

                        // Hiding ranged value
                        case "RANGED_VALUE_VALUE":
                            // Masked ranged values read as 0 within a 0 to 100 range, so the
                            // stored range is not shown.
                            value = new DataValue(0);
                            break;

                        case "RANGED_VALUE_MIN":
                            value = new DataValue(0);
                            break;

                        case "RANGED_VALUE_MAX":
                            value = new DataValue(100);
                            break;
                    }
                } else {
                    // A key with no dot has no suffix to match, so it is logged and returned
                    // unmasked.
                    Log.e("Watch:ComplicationProvider", "Wrong data type : " + key);
                }
            }
        }

        return value;
    }

    /**
     * Stores the raw value, then sends it back through getValue, so listeners receive the masked
     * form while locked.
     */
    @Override
    public void setValue(DataId id, DataValue value) {
        String key = id.source;
        values.put(key, value);
        sendValue(key, getValue(id));
    }

    @Override
    public String getSourcePrefix() { return "COMPLICATION."; }

    /**
     * The new flag doubles as the force argument. Turning hiding on pushes masked values at once,
     * even while active or paused. Turning it off sends the unmasked values under the normal
     * deferral rules.
     */
    @Override
    public void onHideInfoChanged(boolean hideInfo) {
        // Need to update hidden information
        for (String key : listeners.keySet()) {
            DataValue value = getValue(new DataId(key));
            sendUpdate(key, value, hideInfo);
        }
    }

    /**
     * Same resend as for hideInfo, driven by the lock flag: locking forces the masked values out
     * at once, and unlocking sends them through the normal deferral rules.
     */
    @Override
    public void onLockChanged(boolean locked) {
        // Need to update hidden information
        for (String source : listeners.keySet()) {
            DataValue value = getValue(new DataId(source));
            sendUpdate(source, value, locked);
        }
    }

    @Override
    public void onActiveChanged(boolean active) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Builds the update as a map of bare sub-field names and prefixes them with the slot name only
     * at the end. The layering order matters because later puts win. Defaults of the previous type
     * go in first, then defaults of the new type, then the actual fields, then TYPE and
     * TAP_ACTION. In ambient mode icons go through updateIconField, which loads them
     * asynchronously and writes to values directly instead of into this map.
     */
    public void updateComplication(int id, ComplicationData cc, Instant now, boolean ambient) {
        if (slotNames == null) {
            Log.w("Watch:ComplicationProvider", "updateComplication: there is no complication list");
            return;
        }

        ComplicationType type = cc.getType();
        Log.i("Watch:ComplicationProvider", "onComplicationDataUpdate: " + id + "::" + type);

        Map<String, DataValue> updatedValues = new HashMap<>();

        // check the current data type
        boolean typeUpdated = false;
        // TYPE is not a masked suffix, so reading it back through getValueByKey returns the stored
        // name even while locked.
        String typeKey = composeKey(id, "TYPE");
        if (values.containsKey(typeKey)) {
            // typeFromName turns the stored name back into a type; for example, a stored ICON maps
            // to MONOCHROMATIC_IMAGE and NONE maps to EMPTY.
            ComplicationType currentType = typeFromName(getValueByKey(typeKey).asString());
            if (currentType != type)
               typeUpdated = true;
        }

        // we should reset previous data
        if (typeUpdated) {
            // Queuing the old type's defaults clears fields that only the old type used; for
            // example, going from LONG_TEXT to SHORT_TEXT resets SMALL_IMAGE and
            // SMALL_IMAGE_AMBIENT to null.
            Map<String, DataValue> defaults;
            typeKey = composeKey(id, "TYPE");
            if (!values.containsKey(typeKey)) {
                defaults = new HashMap<>();
            } else {
                ComplicationType currentType = typeFromName(getValueByKey(typeKey).asString());
                defaults = defaultValues(currentType);
            }
            updatedValues.putAll(defaults);
        }

        // The new type's defaults override the old ones and give every field of the new type a
        // value even when the data lacks it, such as ICON staying null when there is no
        // monochromatic image.
        updatedValues.putAll(defaultValues(type));

        // Each case casts to the data class matching its type. Types without a case, such as EMPTY
        // or NO_DATA, contribute only TYPE and TAP_ACTION, plus any reset of the previous type's
        // fields.
        switch (type) {
            case SHORT_TEXT:
                {
                    ShortTextComplicationData value = (ShortTextComplicationData) cc;
                    if (value.getMonochromaticImage() != null) {
                        if (ambient) {
                            updateIconField(id, "ICON_AMBIENT", value.getMonochromaticImage().getAmbientImage());
                            updateIconField(id, "ICON", value.getMonochromaticImage().getImage());
                        } else {
                            // Outside ambient mode the drawables are loaded synchronously and sent
                            // together with the rest of the slot.
                            updatedValues.put("ICON_AMBIENT", new DataValue(loadIcon(value.getMonochromaticImage().getAmbientImage())));
                            updatedValues.put("ICON", new DataValue(loadIcon(value.getMonochromaticImage().getImage())));
                        }
                    }
                    updateTextField(updatedValues, id, "TEXT", value.getText(), now);
                    updateTextField(updatedValues, id, "TITLE", value.getTitle(), now);
                }
                break;
            case LONG_TEXT :
                {
                    LongTextComplicationData value = (LongTextComplicationData) cc;
                    if (value.getMonochromaticImage() != null) {
                        if (ambient) {
                            updateIconField(id, "ICON_AMBIENT", value.getMonochromaticImage().getAmbientImage());
                            updateIconField(id, "ICON", value.getMonochromaticImage().getImage());
                        } else {
                            updatedValues.put("ICON_AMBIENT", new DataValue(loadIcon(value.getMonochromaticImage().getAmbientImage())));
                            updatedValues.put("ICON", new DataValue(loadIcon(value.getMonochromaticImage().getImage())));
                        }

                    }
                    if (value.getSmallImage() != null) {
                        // IMAGE_STYLE is 1 for a PHOTO small image and 2 for any other small image
                        // type; it is set only when a small image is present.
                        int imageStyle = 2;
                        if (ambient) {
                            updateIconField(id, "SMALL_IMAGE_AMBIENT", value.getSmallImage().getAmbientImage());
                            updateIconField(id, "SMALL_IMAGE", value.getSmallImage().getImage());
                        } else {
                            updatedValues.put("SMALL_IMAGE_AMBIENT", new DataValue(loadIcon(value.getSmallImage().getAmbientImage())));
                            updatedValues.put("SMALL_IMAGE", new DataValue(loadIcon(value.getSmallImage().getImage())));
                        }

                        if (value.getSmallImage().getType() == SmallImageType.PHOTO) {
                            imageStyle = 1;
                        }
                        updatedValues.put("IMAGE_STYLE", new DataValue(imageStyle));
                    }

                    updateTextField(updatedValues, id, "TEXT", value.getText(), now);
                    updateTextField(updatedValues, id, "TITLE", value.getTitle(), now);
                }
                break;
            case RANGED_VALUE :
                {
                    RangedValueComplicationData value = (RangedValueComplicationData) cc;
                    if (value.getMonochromaticImage() != null) {
                        if (ambient) {
                            updateIconField(id, "ICON_AMBIENT", value.getMonochromaticImage().getAmbientImage());
                            updateIconField(id, "ICON", value.getMonochromaticImage().getImage());
                        } else {
                            updatedValues.put("ICON_AMBIENT", new DataValue(loadIcon(value.getMonochromaticImage().getAmbientImage())));
                            updatedValues.put("ICON", new DataValue(loadIcon(value.getMonochromaticImage().getImage())));
                        }

                    }

                    updateTextField(updatedValues, id, "TEXT", value.getText(), now);
                    updateTextField(updatedValues, id, "TITLE", value.getTitle(), now);

                    // Min, max and value are passed as reported; getValue substitutes 0, 100 and 0
                    // when masking.
                    updatedValues.put("RANGED_VALUE_MIN", new DataValue(value.getMin()));
                    updatedValues.put("RANGED_VALUE_MAX", new DataValue(value.getMax()));
                    updatedValues.put("RANGED_VALUE_VALUE", new DataValue(value.getValue()));
                }
                break;
            case SMALL_IMAGE :
                {
                    SmallImageComplicationData value = (SmallImageComplicationData) cc;
                    // Icon image
                    if (!ambient) {
                        updatedValues.put("SMALL_IMAGE_AMBIENT", new DataValue(loadIcon(value.getSmallImage().getAmbientImage())));
                        updatedValues.put("SMALL_IMAGE", new DataValue(loadIcon(value.getSmallImage().getImage())));
                    } else {
                        updateIconField(id, "SMALL_IMAGE_AMBIENT", value.getSmallImage().getAmbientImage());
                        updateIconField(id, "SMALL_IMAGE", value.getSmallImage().getImage());
                    }

                    int imageStyle = 2;
                    if (value.getSmallImage().getType() == SmallImageType.PHOTO) {
                        imageStyle = 1;
                    }
                    updatedValues.put("IMAGE_STYLE", new DataValue(imageStyle));
                }
                break;
            case MONOCHROMATIC_IMAGE :
                {
                    MonochromaticImageComplicationData value = (MonochromaticImageComplicationData) cc;
                    // Icon image
                    if (ambient) {
                        updateIconField(id, "ICON_AMBIENT", value.getMonochromaticImage().getAmbientImage());
                        updateIconField(id, "ICON", value.getMonochromaticImage().getImage());
                    } else {
                        updatedValues.put("ICON_AMBIENT", new DataValue(loadIcon(value.getMonochromaticImage().getAmbientImage())));
                        updatedValues.put("ICON", new DataValue(loadIcon(value.getMonochromaticImage().getImage())));
                    }
                }
                break;
            case PHOTO_IMAGE :
                {
                    PhotoImageComplicationData value = (PhotoImageComplicationData) cc;
                    if (ambient) {
                        // Photo data carries a single image, so only LARGE_IMAGE is set,
                        // asynchronously in ambient mode.
                        updateIconField(id, "LARGE_IMAGE", value.getPhotoImage());
                    } else {
                        updatedValues.put("LARGE_IMAGE", new DataValue(loadIcon(value.getPhotoImage())));
                    }
                }
                break;
            case NO_PERMISSION :
                {
                    NoPermissionComplicationData value = (NoPermissionComplicationData) cc;
                    if (value.getMonochromaticImage() != null) {
                        if (ambient) {
                            updateIconField(id, "ICON_AMBIENT", value.getMonochromaticImage().getAmbientImage());
                            updateIconField(id, "ICON", value.getMonochromaticImage().getImage());
                        } else {
                            updatedValues.put("ICON_AMBIENT", new DataValue(loadIcon(value.getMonochromaticImage().getAmbientImage())));
                            updatedValues.put("ICON", new DataValue(loadIcon(value.getMonochromaticImage().getImage())));
                        }
                    }
                    updateTextField(updatedValues, id, "TEXT", value.getText(), now);
                    updateTextField(updatedValues, id, "TITLE", value.getTitle(), now);
                }
        }

        // Types are stored by name; MONOCHROMATIC_IMAGE is stored as ICON and PHOTO_IMAGE as
        // LARGE_IMAGE, and typeFromName reverses this mapping. Any type without a case stays NONE.
        String typeName = "NONE";
        switch (type) {
            case SHORT_TEXT :
                typeName = "SHORT_TEXT"; break;
            case LONG_TEXT :
                typeName = "LONG_TEXT"; break;
            case RANGED_VALUE :
                typeName = "RANGED_VALUE"; break;
            case MONOCHROMATIC_IMAGE :
                typeName = "ICON"; break;
            case SMALL_IMAGE :
                typeName = "SMALL_IMAGE"; break;
            case PHOTO_IMAGE :
                typeName = "LARGE_IMAGE"; break;
            case NOT_CONFIGURED :
                typeName = "NOT_CONFIGURED"; break;
            case EMPTY :
                typeName = "EMPTY"; break;
            case NO_DATA :
                typeName = "NO_DATA"; break;
            case NO_PERMISSION :
                typeName = "NO_PERMISSION"; break;
        }

        updatedValues.put("TYPE", new DataValue(typeName));

        DataValue tapActionValue;

        // In this case base action should be permission action
        if (type == ComplicationType.NO_PERMISSION) {
            // Built once and cached in tapAction. The ComponentName uses the context's own class,
            // and NEW_TASK lets the helper activity start from a non-activity context.
            if (tapAction == null) {
                ComponentName thisProvider = new ComponentName(context, context.getClass());
                Intent intent = ComplicationHelperActivity.createPermissionRequestHelperIntent(context, thisProvider).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tapAction = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            tapActionValue = new DataValue(tapAction);
        } else {
            // Other types forward the data's own tap action, which may be null.
            tapActionValue = new DataValue(cc.getTapAction());
        }

        updatedValues.put("TAP_ACTION", tapActionValue);

        // Store and send every value of the slot under its full key
        for (Map.Entry<String, DataValue> entry : updatedValues.entrySet()) {
            // composeKey adds the slot name, so TEXT for a slot named A is stored as A.TEXT.
            // HashMap iteration means the fields are sent in no fixed order.
            String key = composeKey(id, entry.getKey());
            DataValue value = entry.getValue();
            values.put(key, value);
            // Sending goes through getValue so listeners see masked values while locked.
            sendValue(key, getValue(new DataId(key)));
        }
    }

    /**
     * Outside ambient mode a text is re-rendered only once now passes its stored next change time.
     * In ambient mode the due time is replaced by the epoch, so every registered text is
     * re-rendered on each call. After rendering, the next change time is recomputed from now, and
     * the new string is stored and sent unforced.
     */
    public void refreshTimeDependent(Instant now, boolean ambient) {
        for (Map.Entry<String, ComplicationText> entry : timeDependentTexts.entrySet()) {
            String key = entry.getKey();
            Instant nextUpdate = ambient ? Instant.ofEpochMilli(0) : nextUpdateTimes.get(key);

            if (now.isAfter(nextUpdate)) {
                ComplicationText value = entry.getValue();

                nextUpdateTimes.put(key, value.getNextChangeTime(now));

                DataValue actual = new DataValue(formatText(value, now));

                values.put(key, actual);
                sendUpdate(key, getValue(new DataId(key)), false);
            }
        }
    }

    /**
     * Loads synchronously on the calling thread; a null icon gives a null drawable, the same blank
     * that defaultValues uses for absent images.
     */
    public final Drawable loadIcon(Icon icon) {
        return (icon == null) ? null : icon.loadDrawable(context);
    }

    /**
     * Formats slot and sub-field joined by a dot: slot name A and TEXT give A.TEXT. An id missing
     * from slotNames gives null. slotNames must be set first, or the lookup throws.
     */
    public final String composeKey(int id, String subField) {
        if (slotNames.containsKey(id)) {
            return String.format("%s.%s", slotNames.get(id), subField);
        }

        return null;
    }
    /**
     * Renders the text as it reads at now; a null text gives an empty string, matching the text
     * defaults.
     */
    public final String formatText(ComplicationText text, Instant now) {
        return text == null ? "" : String.valueOf(text.getTextAt(context.getResources(), now));
    }

    /**
     * Lists the fields a type fills, each set to its blank value: null for images, empty text, and
     * 0 for the ranged min, max and value. Types with no image or text fields, such as EMPTY, give
     * an empty map. IMAGE_STYLE and TAP_ACTION are never defaulted here.
     */
    public final Map<String, DataValue> defaultValues(ComplicationType type) {
        Map<String, DataValue> result = new HashMap<>();

        switch (type) {
            case SHORT_TEXT:
            case NO_PERMISSION:
                result.put("ICON_AMBIENT", new DataValue(null));
                result.put("ICON", new DataValue(null));
                result.put("TEXT", new DataValue(""));
                result.put("TITLE", new DataValue(""));
                break;
            case LONG_TEXT :
                result.put("ICON_AMBIENT", new DataValue(null));
                result.put("ICON", new DataValue(null));
                result.put("SMALL_IMAGE_AMBIENT", new DataValue(null));
                result.put("SMALL_IMAGE", new DataValue(null));
                result.put("TEXT", new DataValue(""));
                result.put("TITLE", new DataValue(""));
                break;
            case RANGED_VALUE :
                result.put("ICON_AMBIENT", new DataValue(null));
                result.put("ICON", new DataValue(null));
                result.put("TEXT", new DataValue(""));
                result.put("TITLE", new DataValue(""));
                result.put("RANGED_VALUE_MIN", new DataValue(0));
                result.put("RANGED_VALUE_MAX", new DataValue(0));
                result.put("RANGED_VALUE_VALUE", new DataValue(0));
                break;

            case MONOCHROMATIC_IMAGE :
                result.put("ICON_AMBIENT", new DataValue(null));
                result.put("ICON", new DataValue(null));
                break;
            case SMALL_IMAGE :
                result.put("SMALL_IMAGE_AMBIENT", new DataValue(null));
                result.put("SMALL_IMAGE", new DataValue(null));
                break;
            case PHOTO_IMAGE :
                result.put("LARGE_IMAGE", new DataValue(null));
                break;
        }

        return result;
    }

    /**
     * Reverses the names written by updateComplication; any name not listed, including NONE, falls
     * back to EMPTY. A null name throws, because switching on a String dereferences it.
     */
    public final ComplicationType typeFromName(String name) {
        switch (name) {
            case "SHORT_TEXT" :
                return ComplicationType.SHORT_TEXT;
            case "LONG_TEXT" :
                return ComplicationType.LONG_TEXT;
            case "RANGED_VALUE" :
                return ComplicationType.RANGED_VALUE;
            case "SMALL_IMAGE" :
                return ComplicationType.SMALL_IMAGE;
            case "LARGE_IMAGE" :
                return ComplicationType.PHOTO_IMAGE;
            case "ICON" :
                return ComplicationType.MONOCHROMATIC_IMAGE;
            case "NOT_CONFIGURED" :
                return ComplicationType.NOT_CONFIGURED;
            case "EMPTY" :
                return ComplicationType.EMPTY;
            case "NO_DATA" :
                return ComplicationType.NO_DATA;
            case "NO_PERMISSION":
                return ComplicationType.NO_PERMISSION;

            default:
                return ComplicationType.EMPTY;
        }
    }

    /**
     * With no icon, the field is cleared at once through sendValue. Otherwise the drawable loads
     * asynchronously and the callback runs on the main looper, where it stores the result and
     * sends it unforced. That put happens whenever loading finishes, which can be after the rest
     * of the slot has been written.
     */
    public final void updateIconField(int id, String fieldName, Icon icon) {
        String key = composeKey(id, fieldName);

        if (icon == null) {
            values.put(key, new DataValue((Object) null));
            sendValue(key, getValue(new DataId(key)));
        } else {
            Handler uiHandler = new Handler(Looper.getMainLooper());
            icon.loadDrawableAsync(context, drawable -> {
                values.put(key, new DataValue(drawable));
                sendUpdate(key, getValue(new DataId(key)), false);
            }, uiHandler);
        }
    }
    /**
     * Registers the field as time-dependent when its next change time, taken from the current
     * clock, is not FAR_FUTURE, and records when it next changes after now. A static or null text
     * drops any earlier registration, so refreshTimeDependent stops re-rendering it. In every case
     * the text as rendered at now goes into items under the bare field name, for
     * updateComplication to prefix later.
     */
    public final void updateTextField(Map<String, DataValue> items, int id, String fieldName, ComplicationText text, Instant now) {
        String key = composeKey(id, fieldName);

        if (text != null && !FAR_FUTURE.equals(text.getNextChangeTime(Instant.now())) ) {
            timeDependentTexts.put(key, text);
            nextUpdateTimes.put(key, text.getNextChangeTime(now));
            Log.i("Watch:ComplicationProvider", String.format("updateComplicationText: [ %d | %s ] is time-dependent", id, fieldName));
        } else if (timeDependentTexts.containsKey(key)) {
                timeDependentTexts.remove(key);
                nextUpdateTimes.remove(key);
        }
        items.put(fieldName, new DataValue(formatText(text, now)));
    }

    /**
     * Must be called before updateComplication, which ignores updates while no slot map is set.
     */
    public void setSlotNames(Map<Integer, String> slotNames) {
        this.slotNames = slotNames;
    }
}
