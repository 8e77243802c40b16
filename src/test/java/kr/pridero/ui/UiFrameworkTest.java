/*
 * Each test builds widgets on a freshly set-up activity and checks their Android views directly,
 * while an observer on the engine's bus collects every message posted. count then filters that
 * list by code and arg1, which the widgets fill with a name hash or a tween id. Tweens, image
 * loads and touch callbacks only take effect when the main looper is advanced with idle, so each
 * assertion on them follows an idle. The observer is added in setUp and removed in tearDown, so it
 * records only during its own test.
 */
package kr.pridero.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.pridero.b.event.BusMessage;
import kr.pridero.core.BitmapResource;
import kr.pridero.core.Engine;
import kr.pridero.core.Vector2;
import kr.pridero.ui.base.GuiEvent;
import kr.pridero.ui.base.LayoutAnchors.Anchor;
import kr.pridero.ui.base.UiEvent;

/**
 * The UI framework's rules the screens rest on: placement by anchor, parentless roots in the
 * activity's content frame, tween end events, button touches reaching the bus, tabs, images and
 * the scroll area. The screen is 720 x 1280 pixels, so one logical unit is one pixel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UiFrameworkTest {

    private Activity activity;
    /**
     * Every bus message since setUp, in posting order.
     */
    private final List<BusMessage> seen = new ArrayList<BusMessage>();
    /**
     * Casts each payload to BusMessage; a payload of another type would throw here.
     */
    private final Observer recorder = (o, data) -> seen.add((BusMessage) data);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Engine.getEventBus().addObserver(recorder);
    }

    @After
    public void tearDown() {
        Engine.getEventBus().deleteObserver(recorder);
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Gives the window exact 720 x 1280 bounds, so the buttons have real sizes and positions
     * before touches are dispatched to them.
     */
    private void layoutWindow() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /**
     * idleFor advances the paused main looper's clock by ms and runs everything due by then,
     * animation frames and delayed posts included.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts recorded messages matching both code and arg1; 0 when none do.
     */
    private int count(int code, int arg1) {
        int n = 0;
        for (BusMessage m : seen) {
            if (code == m.code && arg1 == m.arg1) {
                ++n;
            }
        }
        return n;
    }

    @Test
    public void layoutPlacesTheAnchorPointOfTheSizeAtTheOffset() {
        ImageWidget image = new ImageWidget(activity, "Img");
        image.create();
        image.setPosition(new Vector2(400, 300));
        image.setSize(new Vector2(200, 100));

        // CC centres the size on the position: left 400 - 200/2 = 300, top 300 - 100/2 = 250.
        image.setAnchor(Anchor.EA_CC);
        image.layoutContent();
        // The same params object is read after each later relayout, so layoutContent must update
        // it in place.
        FrameLayout.LayoutParams params = image.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(100, params.height);
        assertEquals(300, params.leftMargin);
        assertEquals(250, params.topMargin);

        // RB puts the bottom-right corner at the position: 400 - 200 = 200 and 300 - 100 = 200.
        image.setAnchor(Anchor.EA_RB);
        image.layoutContent();
        assertEquals(200, params.leftMargin);
        assertEquals(200, params.topMargin);

        // LT takes the position as the top-left corner unchanged.
        image.setAnchor(Anchor.EA_LT);
        image.layoutContent();
        assertEquals(400, params.leftMargin);
        assertEquals(300, params.topMargin);
    }

    @Test
    public void parentlessRootGoesIntoTheContentFrameOnShowAndOutOnDestroyWhileChildrenStayInTheirGroup() {
        GroupView root = new GroupView(activity, "Root");
        root.create();
        GroupView child = new GroupView(activity, "Child");
        child.create();
        root.addChild(child);
        assertNull("not attached before it is shown", root.getView().getParent());

        // The child goes into the root's view, not the content frame, because it has a parent.
        child.setShown(true);
        root.setShown(true);
        assertSame(content(), root.getView().getParent());
        assertSame(root.getView(), child.getView().getParent());
        assertEquals(1, content().getChildCount());

        // Hiding and showing again must leave exactly one copy in the content frame.
        root.setShown(false);
        root.setShown(true);
        assertEquals("showing again does not add it twice", 1, content().getChildCount());

        root.removeChild(child);
        assertNull("a removed child leaves the group's layout", child.getView().getParent());

        // Destroying the root detaches it and leaves the content frame empty.
        root.destroy();
        assertNull(root.getView().getParent());
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void tweenPostsItsEndOnceAndAReleasedTweenNone() {
        GroupView root = new GroupView(activity, "Root");
        root.create();
        root.setShown(true);
        int end = GuiEvent.EGUI_ANI_END.getValue();

        // Under the host the looper's frames play a whole tween in one idle.
        AlphaTween alpha = new AlphaTween(root, 6, 1.0f, 0.0f);
        alpha.setDuration(300);
        alpha.start();
        assertTrue(root.isAnimating());
        // Released before any frame runs, so no end event for id 6 is posted and the alpha keeps
        // its start value of 1.0.
        alpha.release();
        idle(2000);
        assertEquals(0, count(end, 6));
        assertEquals(1.0f, root.getView().getAlpha(), 0.001f);

        // A different id, 5, so its end events are counted apart from the released alpha tween's.
        ScaleTween scale = new ScaleTween(root, 5, new Vector2(1.0f), new Vector2(0.5f));
        scale.setDuration(300);
        scale.setFillAfter(true);
        scale.start();
        assertTrue(root.isAnimating());
        idle(2000);
        // The tween id comes back as arg1 of the end event, and exactly one must be posted.
        assertEquals(1, count(end, 5));
        assertEquals("fill-after keeps the end value", 0.5f, root.getView().getScaleX(), 0.001f);
        assertTrue(!root.isAnimating());
    }

    @Test
    public void tapOnButtonsPostsButtonUpWithTheNameHashAndAReleaseOutsidePostsNone() {
        GroupView root = new GroupView(activity, "Root");
        root.create();
        TextButton text = new TextButton(activity, "OkBtn");
        text.init();
        text.setPosition(new Vector2(100, 100));
        text.setSize(new Vector2(200, 100));
        text.setText("OK");
        root.addChild(text);
        ImageButtonView image = new ImageButtonView(activity, "ImgBtn");
        image.init();
        image.setPosition(new Vector2(100, 400));
        image.setSize(new Vector2(200, 100));
        root.addChild(image);
        root.doLayout();
        root.setShown(true);
        text.setShown(true);
        image.setShown(true);
        layoutWindow();
        int up = UiEvent.EUI_BTN_UP.getValue();

        // Both buttons are 200 x 100, so the local point (100, 50) is their centre and press and
        // release both land inside.
        tap(text.getView(), 100, 50);
        tap(image.getView(), 100, 50);
        idle(100);
        assertEquals(1, count(up, "OkBtn".hashCode()));
        assertEquals(1, count(up, "ImgBtn".hashCode()));

        // A finger lifted off the button is no click.
        tap(text.getView(), 100, 600);
        idle(100);
        // The release at y = 600 fell far below the 100-pixel height: a down was posted but no up,
        // so the count stays 1.
        assertEquals(1, count(up, "OkBtn".hashCode()));

        // A press that a scrolling parent takes over ends without a click, and the next tap counts.
        long t = SystemClock.uptimeMillis();
        // A manual down then cancel, as when a parent takes the gesture over.
        text.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        text.getView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 100, 50, 0));
        tap(text.getView(), 100, 50);
        idle(100);
        // Four presses reached OkBtn: the first tap, the one released outside, the cancelled one
        // and the last tap; only the first and last end in an up, hence 2.
        assertEquals(4, count(UiEvent.EUI_BTN_DOWN.getValue(), "OkBtn".hashCode()));
        assertEquals(2, count(up, "OkBtn".hashCode()));
    }

    @Test
    public void firstTabSelectedIsShownAndATabSelectedAgainComesBack() {
        // Wired by hand: a bare container frame and two created pages.
        TabElement tab = new TabElement();
        tab.container = new FrameLayout(activity);
        tab.tabs = new ArrayList<GroupView>();
        for (int i = 0; i < 2; ++i) {
            GroupView page = new GroupView(activity, "Page" + i);
            page.create();
            tab.tabs.add(page);
        }

        // Selecting a page the first time attaches its view to the container.
        tab.onItemClick(0, 0);
        assertSame(tab.container, tab.tabs.get(0).getView().getParent());
        tab.onItemClick(1, 0);
        // Coming back to page 0 must show it again and hide page 1.
        tab.onItemClick(0, 0);
        assertTrue(tab.tabs.get(0).isVisible());
        assertTrue(!tab.tabs.get(1).isVisible());
    }

    @Test
    public void sideImagesFollowTheLastSetAndCountInTheMeasuredWidth() {
        // Preloaded, as the load scene preloads the game's images.
        Engine.getResourceManager().load(BitmapResource.class, activity, "ImgO.png", false);
        // Width with text only, the baseline for the image check.
        TextElement text = new TextElement(activity, "Count");
        text.setText("12");
        float plain = text.measureWidth();

        // Slots follow TextView's left, top, right, bottom order; an empty name leaves a slot
        // without an image, so only the right one is set.
        text.setCompoundImages(new String[] {"", "", "ImgO.png", ""});
        // Images are applied on the main looper, so the drawable appears only after an idle.
        idle(100);
        assertNotNull(((TextView) text.getView()).getCompoundDrawables()[2]);
        assertTrue("the right image widens the text", text.measureWidth() > plain);

        // The latest call wins: all-empty names clear the right image set before.
        text.setCompoundImages(new String[] {"", "", "", ""});
        idle(100);
        assertNull(((TextView) text.getView()).getCompoundDrawables()[2]);

        // With the images already cleared, empty text must measure exactly 0.
        text.setText("");
        assertEquals(0f, text.measureWidth(), 0.001f);
    }

    @Test
    public void destroyedImageShowsNoDrawable() {
        Engine.getResourceManager().load(BitmapResource.class, activity, "heart.png", false);
        ImageWidget heart = new ImageWidget(activity, "Heart0");
        heart.create();
        // The preloaded bitmap is applied after the idle, so only then does the ImageView hold a
        // drawable.
        heart.setSecondaryImage("heart.png");
        idle(100);
        assertNotNull(((ImageView) heart.getView()).getDrawable());

        // After destroy and an idle the ImageView must hold no drawable.
        heart.destroy();
        idle(100);
        assertNull(((ImageView) heart.getView()).getDrawable());
    }

    @Test
    public void scrollAreaTakesTwoGroups() {
        HorizontalScrollElement scroll = new HorizontalScrollElement(activity, "Scroll");
        scroll.init();
        GroupView first = new GroupView(activity, "First");
        first.create();
        GroupView second = new GroupView(activity, "Second");
        second.create();

        scroll.addChild(first);
        scroll.addChild(second);
        // Both groups share one parent, and that parent sits directly under the scroll element's
        // view, so the scroll view holds a single inner container for both.
        assertSame(first.getView().getParent(), second.getView().getParent());
        assertSame(scroll.getView(), first.getView().getParent().getParent());
    }

    /**
     * The press always lands at local (100, 50), 50 ms before the release at (upX, upY); both
     * events share one down time, so the view sees them as one gesture.
     */
    private static void tap(View view, float upX, float upY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, upX, upY, 0));
    }
}
