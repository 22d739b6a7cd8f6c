/*
 * Provides clock-hand angles in degrees, worked out from the default handler's clock time. The
 * constructor registers this provider with the data manager and listens for the seconds-in-day
 * value. On each report of that value it recomputes and resends every source that currently has
 * listeners. getValue picks the hand from the part of the id after the prefix.
 */
package app.watchface.viewer.scene;

import app.resource.decode.DataId;
import app.resource.decode.DataKind;
import app.resource.decode.DataKindLookup;
import app.resource.decode.DataValue;

import watch.provider.DataProvider;

import watchface.viewer.RenderContext;

import java.time.ZonedDateTime;

/**
 * The hand angles of the face's clock, in degrees clockwise from twelve: CLOCK.HOUR, CLOCK.MINUTE
 * and CLOCK.SECOND, read from the primary source's clock and sent again whenever its time of day
 * changes.
 */
public class Clock extends DataProvider {
    public static final String PREFIX = "CLOCK.";
    public final RenderContext renderContext;

    public Clock(RenderContext renderContext) {
        super(renderContext.context);
        this.renderContext = renderContext;
        renderContext.dataManager.registerHandler(this);
        renderContext.dataManager.registerListener(DataKindLookup.idOf(DataKind.SECONDS_IN_DAY), (id, value) -> {
            for (String source : listeners.keySet().toArray(new String[0])) {
                sendValue(source, getValueByKey(source));
            }
        });
    }

    @Override
    public DataValue getValue(DataId id) {
        ZonedDateTime t = renderContext.dataManager.defaultHandler.clock.time;
        float second = t.getSecond();
        // Minutes carry the seconds as a fraction so the minute hand moves smoothly: 10:30:30
        // gives minute 30.5.
        float minute = t.getMinute() + second / 60.0f;
        switch (id.source.substring(PREFIX.length())) {
            case "HOUR":
                // Each hour is 30 degrees plus the minute share: 10:30:00 gives (10 + 0.5) * 30 =
                // 315, and 22:30 gives the same because of % 12.
                return new DataValue((t.getHour() % 12 + minute / 60.0f) * 30.0f);
            case "MINUTE":
                // Six degrees per minute: minute 30.5 gives 183.
                return new DataValue(minute * 6.0f);
            case "SECOND":
                return new DataValue(second * 6.0f);
            default:
                // An unknown name after the prefix gives an empty DataValue.
                return new DataValue();
        }
    }

    @Override
    public void setValue(DataId id, DataValue value) {
    }

    @Override
    public String getSourcePrefix() {
        return PREFIX;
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
}
