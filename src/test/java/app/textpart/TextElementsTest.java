/*
 * Renders text elements off screen and checks their strings and pixels. The cases are date
 * formats, plural and printf-style templates, padded and counting numbers, arc placement,
 * outlines, joined parts, inline images with bitmap font glyphs, and localized upper-cased keys.
 * Each test builds a TextNode under a fixed 300x60 root with a chosen renderer and hangs span
 * nodes on it. It then prepares every TextContainer with stub resources and the shared dispatcher,
 * and compares the drawn frame with the expected string drawn straight onto a bitmap with the same
 * paint.
 */
package app.textpart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;

import app.resource.bitmap.ResourceManager;
import app.resource.decode.DataMarker;
import app.text.model.ColorProperty;
import app.text.model.CountingNumberNode;
import app.text.model.DateTimeSpan;
import app.text.model.FontStyleNode;
import app.text.model.InlineDrawableSpan;
import app.text.model.NumberSpan;
import app.text.model.PlainProperty;
import app.text.model.StrokeStyleEffect;
import app.text.model.StyleGroup;
import app.text.model.TemplateProperty;
import app.text.model.TextContainer;
import app.text.model.TextJoinSpan;
import app.text.model.UppercaseTextNode;
import app.text.render.ArcTextRenderer;
import app.text.render.TextRenderer;
import app.watch.animation.Animation;
import app.watch.animation.FrameTimer;
import app.watch.data.EventDispatcher;
import app.watchface.Frame;
import app.watchface.model.DrawNode;
import app.watchface.model.ElementBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import watchface.viewer.RenderContext;
import watchface.viewer.font.FontHost;
import watchface.viewer.font.FontLoader;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TextElementsTest {
    static final int W = 300, H = 60;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One dispatcher serves every node in a test; the date test drives its clock directly.
     */
    private final EventDispatcher dispatcher = new EventDispatcher(context, false, new DataMarker() {});
    /**
     * Only loadDrawable returns something: a white block of the requested size, so an inline image
     * inks a solid rectangle. Every other lookup finds nothing.
     */
    private final ResourceManager resources = new ResourceManager(context, context) {
        public XmlPullParser openXml(String path) { return null; }
        public boolean exists(String id) { return false; }
        public Bitmap loadBitmap(String id, int width, int height) { return null; }
        public Bitmap loadBitmapFile(String path) { return null; }
        public Drawable loadDrawable(String id, int width, int height) { return block(width, height); }
        public Typeface loadTypeface(String path) { return null; }
        public Bitmap loadFallbackBitmap(String id) { return null; }
    };
    private final ElementBounds root = new ElementBounds();

    private static Drawable block(int width, int height) {
        Drawable d = new ColorDrawable(Color.WHITE);
        d.setBounds(0, 0, width, height);
        return d;
    }

    /** A text element laid out by the given renderer, as the scene builder makes one. */
    private TextNode element(TextRenderer renderer) {
        root.setBounds(0, 0, W, H);
        TextNode text = new TextNode(root);
        text.setBounds(0, 0, W, H);
        // The renderer and the node point at each other, so the renderer draws through its host.
        text.layout = renderer;
        renderer.host = text;
        // reference copies this paint, so both drawings match only if the element keeps size 32
        // and white.
        text.textPaint.setTextSize(32);
        text.textPaint.setColor(Color.WHITE);
        return text;
    }

    private void prepare(DrawNode node) {
        // Resources are set before onPrepare so preparing can use them; returning true keeps the
        // walk going into children.
        node.visit(n -> {
            if (n instanceof TextContainer) {
                ((TextContainer) n).resources = resources;
                ((TextContainer) n).onPrepare(dispatcher);
            }
            return true;
        }, n -> true);
    }

    private Bitmap draw(TextNode text) {
        // The element is told it changed before the whole root is drawn at W by H.
        text.onNodeChanged(null);
        return Frame.draw(root, W, H);
    }

    /** The string drawn straight with the element's paint, where a left-aligned line puts it. */
    private Bitmap reference(TextNode text, String s) {
        Paint paint = new Paint(text.textPaint);
        Bitmap out = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // The baseline centres the text box vertically. For example, with ascent -30 and descent
        // 8, y = 30 - (-22) / 2 = 41. Drawing starts at x 0, as a left-aligned line does.
        new Canvas(out).drawText(s, 0, H * 0.5f - (paint.ascent() + paint.descent()) * 0.5f, paint);
        return out;
    }

    /**
     * Counts pixels with any alpha in columns from left up to, but not including, right, over the
     * full height.
     */
    private static int ink(Bitmap b, int left, int right) {
        int n = 0;
        for (int x = left; x < right; x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.alpha(b.getPixel(x, y)) > 0) n++;
        return n;
    }

    @Test
    public void dateTimeFollowsItsLocaleAndTheZoneOfTheTimeGiven() {
        RenderContext renderContext = new RenderContext(context, () -> { }, RenderContext.Mode.DEFAULT, true, null);
        renderContext.dataManager = dispatcher;
        TextNode text = element(new TextRenderer(Paint.Align.LEFT, false));
        // Locale fr_FR and the pattern give French day and month names. The time's own zone,
        // Tokyo, sets the hour, so 10:14 stays 10:14 whatever the default zone is.
        DateTimeSpan span = new DateTimeSpan(text, "AUTO", "fr_FR", null, false, false, "EEEE d MMMM HH:mm", renderContext);
        prepare(text);
        ZonedDateTime time = ZonedDateTime.of(2024, 3, 5, 10, 14, 0, 0, ZoneId.of("Asia/Tokyo"));
        // The handler is started and resumed before its clock gets the time.
        dispatcher.updateTime = time;
        dispatcher.defaultHandler.startUpdates();
        dispatcher.defaultHandler.resume();
        dispatcher.defaultHandler.clock.setTime(time);

        assertEquals("mardi 5 mars 10:14", span.textNode.text);
        assertTrue(draw(text).sameAs(reference(text, "mardi 5 mars 10:14")));
    }

    @Test
    public void twelveOClockIsTwelveAgainAfterTheLanguageLeavesJapanese() {
        RenderContext renderContext = new RenderContext(context, () -> { }, RenderContext.Mode.DEFAULT, true, null);
        renderContext.dataManager = dispatcher;
        DateTimeSpan span = new DateTimeSpan(element(new TextRenderer(Paint.Align.LEFT, false)), "AUTO", null, null,
                false, false, "h:mm", renderContext);
        // The default locale is Japanese only while the span is prepared; updateLocalizedText must
        // then pick up US before the time is formatted.
        Locale.setDefault(Locale.JAPAN);
        prepare(span);
        Locale.setDefault(Locale.US);
        span.updateLocalizedText();
        // 12 * 3600000 ms is noon on the first day of 1970 in GMT, so h:mm should read 12:00.
        span.updateText(new Date(12 * 3600_000L), android.icu.util.TimeZone.GMT_ZONE);
        assertEquals("12:00", span.textNode.text);
    }

    @Test
    public void aPluralTemplatePicksTheQuantityStringForItsChild() {
        TextNode text = element(new TextRenderer(Paint.Align.LEFT, false));
        TemplateProperty template = new TemplateProperty(text, "PLURAL_STEPS", true);
        PlainProperty count = new PlainProperty(template);
        count.setText("1");
        prepare(text);
        // A child of "1" picks the singular string.
        assertTrue(draw(text).sameAs(reference(text, "1 step")));

        count.setText("5");
        // invalidate makes the template recompute, so text.text reads "5 steps" without drawing.
        count.invalidate();
        assertEquals("5 steps", text.text);
    }

    @Test
    public void aTemplateFormatsATimestampChildAsADate() {
        TextNode text = element(new TextRenderer(Paint.Align.LEFT, false));
        // Read as seconds, 1773483030 is about 56.2 years of 31556952 s after 1970, so %tY gives
        // 2026.
        new PlainProperty(new TemplateProperty(text, "%tY", false)).setText("1773483030");
        prepare(text);
        text.onNodeChanged(null);
        assertEquals("2026", text.text);
    }

    @Test
    public void aTemplateCharAndHashTakeTheirOwnChildren() {
        TextNode text = element(new TextRenderer(Paint.Align.LEFT, false));
        // Each specifier takes the next child in order.
        TemplateProperty template = new TemplateProperty(text, "%c %h %s", false);
        new PlainProperty(template).setText("65");
        new PlainProperty(template).setText("x");
        new PlainProperty(template).setText("y");
        prepare(text);
        text.onNodeChanged(null);
        // 65 becomes the char A. %h prints the hex hash of "x", whose hashCode is 120, that is 78,
        // and %s prints y as it is.
        assertEquals("A 78 y", text.text);
    }

    @Test
    public void aNumberIsCutToItsDecimalsAndZeroFilled() {
        TextNode text = element(new TextRenderer(Paint.Align.LEFT, false));
        // The number is six characters wide including the point, filled with "0", with two
        // decimals.
        NumberSpan number = new NumberSpan(text, 6, "0", true, 2);
        number.setText("3.14159");
        prepare(text);
        // 3.14159 keeps two decimals, giving 3.14, then zeros fill on the left up to six
        // characters: 003.14.
        assertTrue(draw(text).sameAs(reference(text, "003.14")));

        number.setText("7.5");
        // 7.5 gets a trailing zero for its second decimal as well as the left fill.
        assertEquals("007.50", number.textNode.text);
    }

    @Test
    public void aLargeCountingNumberWithoutAnimationIsShownInDigits() {
        CountingNumberNode number = new CountingNumberNode(element(new TextRenderer(Paint.Align.LEFT, false)), 0, "0",
                false, 0, new RenderContext(context, () -> { }, RenderContext.Mode.DEFAULT, true, null));
        // With no animator set, the value goes straight to the text.
        number.setNumber("12345678");
        assertEquals("12345678", number.textNode.text);
    }

    @Test
    public void aCountingNumberKeepsOneListenerOnItsAnimation() {
        CountingNumberNode number = new CountingNumberNode(element(new TextRenderer(Paint.Align.LEFT, false)), 0, "0",
                false, 0, new RenderContext(context, () -> { }, RenderContext.Mode.DEFAULT, true, null));
        number.animator = new Animation(new FrameTimer(), 1, new LinearInterpolator(), 0, "CLOCKWISE", 15);
        // Two updates in a row must not stack a second listener on the same animation.
        number.setNumber("10");
        number.setNumber("20");
        assertEquals(1, number.animator.animationListeners.size());
    }

    @Test
    public void arcTextAnchoredAtThreeOClockIsDrawnThere() {
        TextNode text = element(new ArcTextRenderer(Paint.Align.CENTER, false, Path.Direction.CW,
                W / 2, H / 2, 90, 90, 140));
        new PlainProperty(text).setText("ARC");
        prepare(text);
        Bitmap out = draw(text);
        // Ink only in the last 40 columns puts the text right of the centre, at three o'clock.
        assertTrue(ink(out, W - 40, W) > 0);
        assertEquals(0, ink(out, 0, W - 40));
    }

    @Test
    public void anOutlineInksPixelsOutsideTheGlyphs() {
        TextNode text = element(new TextRenderer(Paint.Align.LEFT, false));
        StyleGroup group = new StyleGroup(text);
        group.addEffect(new StrokeStyleEffect(Color.RED, 4));
        new PlainProperty(group).setText("Hello");
        prepare(text);
        Bitmap outlined = draw(text);
        Bitmap plain = reference(text, "Hello");

        int outside = 0;
        for (int x = 0; x < W; x++)
            for (int y = 0; y < H; y++)
                if (Color.alpha(plain.getPixel(x, y)) == 0 && Color.alpha(outlined.getPixel(x, y)) > 0) {
                    // OR-ing in full alpha compares colour alone, since edge pixels are partly
                    // transparent.
                    assertEquals(Color.RED, outlined.getPixel(x, y) | 0xff000000);
                    outside++;
                }
        // More than 50 such pixels shows a real outline rather than a few stray edge pixels.
        assertTrue(outside > 50);
        assertFalse(outlined.sameAs(plain));
    }

    @Test
    public void joinedPartsDrawAsOneText() {
        TextNode text = element(new TextRenderer(Paint.Align.LEFT, false));
        TextJoinSpan join = new TextJoinSpan(text);
        new PlainProperty(join).setText("12");
        new PlainProperty(join).setText(":");
        new PlainProperty(join).setText("30");
        prepare(text);
        // The three parts must draw exactly like the single string, with no gaps between them.
        assertTrue(draw(text).sameAs(reference(text, "12:30")));
    }

    @Test
    public void anInlineImageAndBitmapFontGlyphsAreDrawnAsImages() {
        RenderContext renderContext = new RenderContext(context, () -> { }, RenderContext.Mode.DEFAULT, true, null);
        renderContext.fontLoader = new FontLoader() {
            // Only the "digits" font comes from this loader, and each character becomes a white
            // block half the size wide and the size tall.
            public boolean has(String name) { return name.equals("digits"); }
            public ArrayList<Drawable> loadDrawables(String name, int size, String text) {
                ArrayList<Drawable> glyphs = new ArrayList<>();
                for (int i = 0; i < text.length(); i++) glyphs.add(block(size / 2, size));
                return glyphs;
            }
        };
        TextNode text = element(new TextRenderer(Paint.Align.LEFT, false));
        new InlineDrawableSpan(text, 20, 20, 0, 0, "icon", Gravity.CENTER);
        new PlainProperty(new FontStyleNode(text, "digits", 32, new FontHost(renderContext))).setText("12");
        prepare(text);
        Bitmap out = draw(text);
        // The 20x20 icon fills columns 0 to 19 completely: 400 pixels.
        assertEquals(20 * 20, ink(out, 0, 20));
        // Two glyphs at size 32 are each 16 wide and 32 tall, so columns 20 to 51 hold 32 * 32 =
        // 1024 inked pixels.
        assertEquals(32 * 32, ink(out, 20, 52));
        assertEquals(0, ink(out, 52, W));
    }

    @Test
    public void aLocalizedKeyIsUpperCasedAndDrawnInItsColour() {
        TextNode text = element(new TextRenderer(Paint.Align.LEFT, false));
        new PlainProperty(new UppercaseTextNode(new ColorProperty(text, Color.RED))).setText("WFS_ML_AND");
        prepare(text);
        Bitmap out = draw(text);
        // The paint is set to red only after drawing, so reference draws "AND" in the colour the
        // ColorProperty should have used.
        text.textPaint.setColor(Color.RED);
        assertTrue(out.sameAs(reference(text, "AND")));
    }
}
