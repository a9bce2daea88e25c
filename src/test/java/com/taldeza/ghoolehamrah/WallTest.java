/*
 * Drives the app's home wall and its choosers end to end under Robolectric. Each test seeds the
 * default shared preferences with a JSON list of paintings, launches MainActivity through start,
 * then clicks, taps or sends touch events and checks both the views and the list written back
 * under "paintingsData". The helpers share the controller, activity and prefs fields, so start has
 * to run before any helper that reads them. After each action the test calls idle, because the
 * work an action triggers is posted to the main looper. stored() re-parses the preferences on
 * every call, so each check sees what was saved last rather than a cached copy.
 */
package com.taldeza.ghoolehamrah;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.taldeza.ghoolehamrah.dataClasses.Painting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wall and its choosers, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WallTest {
    /**
     * Second finger (pointer index 1) going down: the action code is combined with the index
     * shifted into the pointer-index bits, so POINTER_DOWN and POINTER_UP always refer to the
     * second pair of coordinates passed to touch.
     */
    private static final int POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int POINTER_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences prefs;

    /** Starts home past the first launch (introduction) and the chooser's first-open tab show. */
    private void start(String paintings) {
        // Preferences are written with commit, which is synchronous, before the activity is built,
        // so onCreate already reads the launch counts and the seeded paintings.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putInt("LaunchCount", 1).putInt("LaunchCountChoosePainting", 1)
                .putString("paintingsData", paintings).commit();
        // setup() runs create, start and resume, so the home page exists before the first idle.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** MainActivity keeps the shown page in a static name that only onDestroy resets. */
    @After
    public void tearDown() {
        // Guarded because showFrameClosesWithoutExtra never calls start and leaves controller
        // null.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle() {
        // Advances the paused main looper by 50 ms and runs every task due in that window; posted
        // clicks, fragment swaps and saves only take effect after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private Fragment page(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View find(String tag, int id) {
        return page(tag).getView().findViewById(id);
    }

    private void click(String tag, int id) {
        find(tag, id).performClick();
        idle();
    }

    private ViewGroup wall() {
        return (ViewGroup) find("home", R.id.frame_holder);
    }

    private List<Painting> stored() {
        // The "[]" default gives an empty list when nothing has been stored yet, so size checks
        // work on a fresh install too.
        return JSON.parseArray(prefs.getString("paintingsData", "[]"), Painting.class);
    }

    private static void tap(View list, int position) {
        ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cover).performClick();
        idle();
    }

    private static int shownRes(View painting, int id) {
        // Compares the resource the shown drawable was loaded from, using Robolectric's shadow
        // record, so a test can tell which cover or back image a painting displays.
        return shadowOf(((ImageView) painting.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the wall's painting at index and returns its popup menu. */
    private View menu(int index) {
        wall().getChildAt(index).performClick();
        idle();
        // The menu is a PopupWindow, so its content is read from the application shadow rather
        // than from the fragment's view tree.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Sends one touch event with a finger at each (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        // Coordinates come in x, y pairs; with four values there are two pointers, and an odd
        // trailing value would be ignored.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids match their indexes, which is what the POINTER_DOWN and POINTER_UP index
            // bits refer to.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both 0, precision is 1, and device, edge flags, source and
        // flags are all 0; only the action and pointer positions matter to the gestures under
        // test.
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch, so the view must not keep it past
        // dispatchTouchEvent.
        event.recycle();
    }

    /** How many threads outside old are running the method chain. */
    private static long newThreadsIn(String chain, Set<Thread> old) {
        // A thread counts if it is absent from the earlier snapshot and any frame of its stack has
        // the given method name; only the method name is compared, not its class.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> !old.contains(e.getKey()))
                .filter(e -> Arrays.stream(e.getValue()).anyMatch(f -> f.getMethodName().equals(chain))).count();
    }

    private static String painting(int type, int x, int y, int width, int height) {
        // Type 0 gets coverId 5 and every other type gets 2; for example painting(0, 10, 20, 100,
        // 60) gives {"type":0,"coverId":5,"x":10,"y":20,"width":100,"height":60}.
        return "{\"type\":" + type + ",\"coverId\":" + (type == 0 ? 5 : 2) + ",\"x\":" + x + ",\"y\":" + y
                + ",\"width\":" + width + ",\"height\":" + height + "}";
    }

    // A full wall; addFrame starts from the empty one.
    @Test
    public void wallShowsStoredPaintingsAtTheirPlaceAndSize() throws Exception {
        start("[" + painting(0, 10, 20, 100, 60) + "," + painting(1, 30, 40, 120, 130) + ","
                + painting(2, 50, 70, 90, 80) + "]");
        // Each row is left, top, width, height, and it must equal the stored x, y, width, height
        // of the painting with the same index.
        int[][] expected = {{10, 20, 100, 60}, {30, 40, 120, 130}, {50, 70, 90, 80}};
        int[] covers = {R.drawable.sentence5, R.drawable.frame3, R.drawable.sticker2};
        assertEquals(3, wall().getChildCount());
        for (int i = 0; i < 3; i++) {
            View v = wall().getChildAt(i);
            assertArrayEquals(expected[i], new int[]{v.getLeft(), v.getTop(), v.getWidth(), v.getHeight()});
            assertEquals(covers[i], shownRes(v, R.id.cover));
        }
        // With at least one painting, the corner add holder shows and the large empty-wall add
        // button is gone; addFrame checks the reverse for an empty wall.
        assertEquals(View.VISIBLE, find("home", R.id.add_painting_holder).getVisibility());
        assertEquals(View.GONE, find("home", R.id.add_painting2).getVisibility());

        // A rotation ends the old screen's shake and wobble chains; the new screen's go on.
        controller.recreate();
        activity = controller.get();
        // These chains run on their own threads, which the looper clock does not drive, so real
        // time has to pass; the snapshot taken after the wait leaves out threads that already
        // exist.
        Thread.sleep(6500);
        Set<Thread> running = new HashSet<>(Thread.getAllStackTraces().keySet());
        idle();
        // After idle lets the new screen post its work, any thread started from here on that runs
        // a chain is counted; exactly one per chain means only one screen keeps it going.
        Thread.sleep(200);
        for (String chain : new String[]{"waitFiveSecondsThenRun", "waitThenAnimate"}) {
            assertEquals(chain, 1, newThreadsIn(chain, running));
        }
    }

    @Test
    public void addFrame() {
        start("[]");
        assertEquals(0, wall().getChildCount());
        assertEquals(View.VISIBLE, find("home", R.id.add_painting2).getVisibility());
        assertEquals(View.GONE, find("home", R.id.add_painting_holder).getVisibility());
        click("home", R.id.add_painting2);
        assertTrue(page("add_painting").isVisible());
        View frames = find("add_painting", R.id.list_frames);
        // In the default configuration the frame chooser has three columns.
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) frames).getLayoutManager()).getSpanCount());
        // Position 2 is expected to add a type 1 entry with coverId 2, drawn with the frame3
        // image.
        tap(frames, 2);

        assertTrue(page("home").isVisible());
        assertEquals(1, stored().size());
        assertEquals(1, stored().get(0).type);
        assertEquals(2, stored().get(0).coverId);
        assertEquals(R.drawable.frame3, shownRes(wall().getChildAt(0), R.id.cover));
        assertEquals(View.VISIBLE, find("home", R.id.add_painting_holder).getVisibility());
        assertEquals(View.GONE, find("home", R.id.add_painting2).getVisibility());
    }

    // Through the corner add button.
    @Test
    public void addSentence() {
        // One stored painting makes the corner add_painting button visible, so this path never
        // uses add_painting2.
        start("[" + painting(1, 0, 0, 0, 0) + "]");
        click("home", R.id.add_painting);
        click("add_painting", R.id.tab_sentences);
        // Switching to the sentences tab hides the frame list.
        assertEquals(View.GONE, find("add_painting", R.id.list_frames).getVisibility());
        tap(find("add_painting", R.id.list_sentences), 3);

        assertTrue(page("home").isVisible());
        assertEquals(2, stored().size());
        // The new entry is appended after the existing frame, so it sits at index 1, both in
        // storage and on the wall.
        assertEquals(0, stored().get(1).type);
        assertEquals(3, stored().get(1).coverId);
        assertEquals(R.drawable.sentence3, shownRes(wall().getChildAt(1), R.id.cover));
    }

    @Test
    public void writeMessage() throws Exception {
        start("[]");
        click("home", R.id.add_painting2);
        click("add_painting", R.id.tab_sentences);
        // Sentence position 0 opens the message dialog instead of adding a painting straight away.
        tap(find("add_painting", R.id.list_sentences), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_close).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Closing the dialog adds nothing and leaves the chooser open.
        assertEquals(0, stored().size());
        assertTrue(page("add_painting").isVisible());

        tap(find("add_painting", R.id.list_sentences), 0);
        dialog = ShadowDialog.getLatestDialog();
        // The width is read before saving so it can be compared with the saved image and the wall
        // cover.
        int captureWidth = dialog.findViewById(R.id.frame_capture).getWidth();
        dialog.findViewById(R.id.button_save).performClick();
        idle();

        assertFalse(dialog.isShowing());
        List<String> saved = JSON.parseArray(prefs.getString("savedFiles", "[]"), String.class);
        assertEquals(1, saved.size());
        File file = new File(activity.getFilesDir(), saved.get(0) + ".png");
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(8, in.read(head));
        }
        // The first eight bytes must be the standard PNG signature, so the saved file is a real
        // PNG and not some other format under a .png name.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, head);
        // A positive width keeps the two width checks from passing as zero equals zero.
        assertTrue(captureWidth > 0);
        assertEquals(captureWidth, BitmapFactory.decodeFile(file.getPath()).getWidth());
        assertEquals(3, stored().get(0).type);
        // The stored name carries the ".png" suffix, while the savedFiles list holds the bare
        // name.
        assertEquals(saved.get(0) + ".png", stored().get(0).photoFileName);
        assertTrue(page("home").isVisible());
        ImageView cover = (ImageView) wall().getChildAt(0).findViewById(R.id.cover);
        assertEquals(captureWidth, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void addStickerAndChoosersReturnHome() {
        start("[]");
        // The vase button belongs to the activity layout, not to a fragment, so it is found
        // through the activity.
        activity.findViewById(R.id.menu_vase).performClick();
        idle();
        assertTrue(page("add_stickers").isVisible());
        View stickers = find("add_stickers", R.id.list_stickers);
        assertEquals(3, ((StaggeredGridLayoutManager) ((RecyclerView) stickers).getLayoutManager()).getSpanCount());
        // Sticker position 4 is expected to give type 2 with coverId 4, drawn with sticker4.
        tap(stickers, 4);
        assertTrue(page("home").isVisible());
        assertEquals(2, stored().get(0).type);
        assertEquals(4, stored().get(0).coverId);
        assertEquals(R.drawable.sticker4, shownRes(wall().getChildAt(0), R.id.cover));

        // Three ways back from a chooser follow: the sticker back button, the painting chooser's
        // back button, and the system back key.
        activity.findViewById(R.id.menu_vase).performClick();
        idle();
        click("add_stickers", R.id.menu_back);
        assertTrue(page("home").isVisible());
        assertFalse(page("add_stickers").isVisible());

        click("home", R.id.add_painting);
        click("add_painting", R.id.menu_back);
        assertTrue(page("home").isVisible());
        assertFalse(page("add_painting").isVisible());

        click("home", R.id.add_painting);
        activity.onBackPressed();
        idle();
        assertTrue(page("home").isVisible());
        assertFalse(page("add_painting").isVisible());
        // None of the three ways back adds a painting; only the sticker from the first tap is
        // stored.
        assertEquals(1, stored().size());
    }

    @Test
    public void paintingMenuDeletesAndOffersPhotoForFramesAlone() {
        // The x values 1, 2 and 3 mark the entries, so the survivors of a delete can be told
        // apart.
        start("[" + painting(0, 1, 0, 0, 0) + "," + painting(1, 2, 0, 0, 0) + "," + painting(2, 3, 0, 0, 0) + "]");
        for (int i : new int[]{0, 2}) {
            View menu = menu(i);
            // The photo items are hidden for the sentence at index 0 and the sticker at index 2;
            // only the type 1 frame offers them.
            assertEquals(View.GONE, menu.findViewById(R.id.menu_choose_photo).getVisibility());
            assertEquals(View.GONE, menu.findViewById(R.id.menu_zoom_photo).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_close).getVisibility());
        }
        View menu = menu(1);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_choose_photo).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_zoom_photo).getVisibility());
        // menu_close deletes the painting whose menu is open, here the frame at index 1.
        menu.findViewById(R.id.menu_close).performClick();
        idle();

        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(2, stored().size());
        assertEquals(1, stored().get(0).x);
        assertEquals(3, stored().get(1).x);
        assertEquals(2, wall().getChildCount());
        // The sticker that was third now sits second, still placed at its stored x of 3.
        assertEquals(3, wall().getChildAt(1).getLeft());
        assertEquals(R.drawable.sticker2, shownRes(wall().getChildAt(1), R.id.cover));
    }

    @Test
    public void framePhotoFromAppPictures() {
        start("[" + painting(0, 0, 0, 0, 0) + "," + painting(1, 0, 0, 0, 0) + "]");
        menu(1).findViewById(R.id.menu_choose_photo).performClick();
        idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        // Picking the app's own pictures closes the first dialog and opens a second one with a
        // list.
        choose.findViewById(R.id.app_avatars).performClick();
        idle();
        assertFalse(choose.isShowing());
        Dialog pictures = ShadowDialog.getLatestDialog();
        tap(pictures.findViewById(R.id.list_transactions), 4);

        assertFalse(pictures.isShowing());
        // Position 4 is stored under the name "internal_4", and the frame's back image shows ref5.
        assertEquals("internal_4", stored().get(1).photoFileName);
        assertEquals(R.drawable.ref5, shownRes(wall().getChildAt(1), R.id.back));
    }

    @Test
    public void zoomShowsFramePhotoAndPinchZooms() throws Exception {
        // Writes a 200 by 100 JPEG under the name the frame entry refers to, before the app starts
        // reading it.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "external_1.jpg"))) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The frame entry gives the photo name without its ".jpg" extension.
        start("[" + painting(0, 0, 0, 0, 0) + ",{\"type\":1,\"photoFileName\":\"external_1\"}]");
        menu(1).findViewById(R.id.menu_zoom_photo).performClick();
        idle();
        // Robolectric only records the started intent, so the test builds ShowFrameActivity itself
        // from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowFrameActivity.class.getName(), intent.getComponent().getClassName());
        ShowFrameActivity frame = Robolectric.buildActivity(ShowFrameActivity.class, intent).setup().get();
        idle();
        assertFalse(frame.isFinishing());
        TouchImageView image = (TouchImageView) ((ViewGroup) frame.findViewById(R.id.holder)).getChildAt(0);
        // The zoom view shows the stored photo at its full width of 200.
        assertEquals(200, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        float[] before = new float[9], after = new float[9];
        image.getImageMatrix().getValues(before);
        touch(image, MotionEvent.ACTION_DOWN, 0, 200);
        // The fingers start 300 apart, then move to 500 apart and then to 1000 apart, a ratio of
        // about 3.3 against the start; the check only asks for more than 1.5 times the first
        // scale.
        touch(image, POINTER_DOWN, 0, 200, 300, 200);
        touch(image, MotionEvent.ACTION_MOVE, -100, 200, 400, 200);
        touch(image, MotionEvent.ACTION_MOVE, -350, 200, 650, 200);
        image.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X] * 1.5f);

        // putExtra replaces any value under this key; no file named external_0 was written here,
        // so the activity is expected to finish.
        intent.putExtra("ImageFile", "external_0");
        assertTrue(Robolectric.buildActivity(ShowFrameActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void dragAndPinchAreSavedWhenFingersLift() {
        start("[" + painting(2, 10, 20, 100, 100) + "]");
        View view = wall().getChildAt(0);
        // The painting sits at 10, 20 with size 100. A drag from 50, 50 to 80, 90 moves it by 30,
        // 40, so its left becomes 40 and its top 60.
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 80, 90);
        idle();
        assertEquals(40, view.getLeft());
        assertEquals(60, view.getTop());
        // During the drag only the view moves; storage keeps x at 10 until the finger lifts.
        assertEquals(10, stored().get(0).x);
        touch(view, MotionEvent.ACTION_UP, 80, 90);
        assertEquals(40, stored().get(0).x);
        assertEquals(60, stored().get(0).y);

        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        // The fingers start 100 apart and move to 150 apart, a ratio of 1.5, so the width goes
        // from 100 to 150.
        touch(view, POINTER_DOWN, 0, 0, 100, 0);
        touch(view, MotionEvent.ACTION_MOVE, 0, 0, 150, 0);
        idle();
        assertEquals(150, view.getWidth());
        assertEquals(100, stored().get(0).width);
        touch(view, POINTER_UP, 0, 0, 150, 0);
        touch(view, MotionEvent.ACTION_UP, 0, 0);
        Painting saved = stored().get(0);
        // Height scales with width, 100 to 150, and the position from the drag is kept.
        assertArrayEquals(new int[]{40, 60, 150, 150}, new int[]{saved.x, saved.y, saved.width, saved.height});
    }

    // Rule: addPainting's reset of places beyond -3 default sizes and its default size getPx(150)
    @Test
    @Config(qualifiers = "xxhdpi")
    public void farPlacesResetAndZeroSizeGetsDefault() {
        // At xxhdpi the density is 3, so the default size getPx(150) is 450 and the limit is -3 ×
        // 450 = -1350. x = -1351 lies beyond it and resets to 0, while y = -1350 lies exactly on
        // it and is kept. Width 0 gets the default 450, and the nonzero height 80 stays.
        start("[" + painting(2, -1351, -1350, 0, 80) + "]");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wall().getChildAt(0).getLayoutParams();
        assertArrayEquals(new int[]{0, -1350, 450, 80},
                new int[]{params.leftMargin, params.topMargin, params.width, params.height});
    }

    // Rules: delete shifts the later entries; a removed view's onScaleEnd no longer writes
    @Test
    public void deleteShiftsLaterEntriesAndStaleViewSkipsSaving() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        try (FileOutputStream out = new FileOutputStream(new File(files, "external_1.jpg"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        start("[" + painting(0, 1, 0, 0, 0) + ",{\"type\":1,\"x\":2,\"photoFileName\":\"external_1\"},"
                + painting(2, 3, 0, 0, 0) + "]");
        // Holds the view object that showed index 2 before the delete.
        View stale = wall().getChildAt(2);
        menu(0).findViewById(R.id.menu_close).performClick();
        idle();
        // A lift on that old view leaves the stored list as the delete wrote it: two entries, the
        // second still at x 3.
        touch(stale, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(2, stored().size());
        assertEquals(3, stored().get(1).x);
        // The shifted frame's photo moves with it, so a pick for index 1 cannot overwrite it.
        assertEquals("external_0", stored().get(0).photoFileName);
        assertTrue(new File(files, "external_0.jpg").exists());
        assertFalse(new File(files, "external_1.jpg").exists());

        // Index 1 is now the sticker with x 3, so deleting it leaves only the frame with x 2.
        menu(1).findViewById(R.id.menu_close).performClick();
        idle();
        assertEquals(1, stored().size());
        assertEquals(2, stored().get(0).x);
    }

    // Rules: the pinch ratio is against the pinch start; a lifted finger stops the drag; a new
    // pinch takes a new start
    @Test
    public void pinchRatioIsAgainstPinchStart() {
        start("[" + painting(2, 10, 20, 100, 100) + "]");
        View view = wall().getChildAt(0);
        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        // The pinch starts 100 apart, then the fingers go to 150 and then 200 apart. Ratios
        // against the start are 1.5 and then 2, giving a width of 200; ratios compounded move by
        // move would give 300.
        touch(view, POINTER_DOWN, 0, 0, 100, 0);
        touch(view, MotionEvent.ACTION_MOVE, 0, 0, 150, 0);
        touch(view, MotionEvent.ACTION_MOVE, 0, 0, 200, 0);
        touch(view, POINTER_UP, 0, 0, 200, 0);
        // After the second finger lifts, this one-finger move would drag the painting if dragging
        // were still active; the margins stay at 10, 20.
        touch(view, MotionEvent.ACTION_MOVE, 50, 50);
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertArrayEquals(new int[]{10, 20, 200}, new int[]{params.leftMargin, params.topMargin, params.width});

        touch(view, MotionEvent.ACTION_DOWN, 0, 0);
        // The new pinch starts 50 apart and moves to 100 apart, a ratio of 2 against its own
        // start, so the width goes from 200 to 400.
        touch(view, POINTER_DOWN, 0, 0, 50, 0);
        touch(view, MotionEvent.ACTION_MOVE, 0, 0, 100, 0);
        // params is the object read before this pinch, so the check expects the new width to be
        // written into that same object.
        assertEquals(400, params.width);
    }

    // Rule: the choosers' columns, 3 + 2 for xlarge in landscape (portrait normal gives 3, as in
    // addFrame and addStickerAndChoosersReturnHome)
    @Test
    @Config(qualifiers = "xlarge-land")
    public void choosersColumnsForLandscapeXlarge() {
        start("[]");
        click("home", R.id.add_painting2);
        RecyclerView frames = (RecyclerView) find("add_painting", R.id.list_frames);
        RecyclerView sentences = (RecyclerView) find("add_painting", R.id.list_sentences);
        // Frames, sentences and stickers are all expected to have the same column count in this
        // configuration.
        assertEquals(6, ((GridLayoutManager) frames.getLayoutManager()).getSpanCount());
        assertEquals(6, ((StaggeredGridLayoutManager) sentences.getLayoutManager()).getSpanCount());
        // The sticker chooser opens from home, so the test goes back first.
        click("add_painting", R.id.menu_back);
        activity.findViewById(R.id.menu_vase).performClick();
        idle();
        RecyclerView stickers = (RecyclerView) find("add_stickers", R.id.list_stickers);
        assertEquals(6, ((StaggeredGridLayoutManager) stickers.getLayoutManager()).getSpanCount());
    }

    // Rule: ShowFrameActivity closes without the "ImageFile" extra
    @Test
    public void showFrameClosesWithoutExtra() {
        // Built with no intent extras; no controller is stored, so tearDown has nothing to
        // destroy.
        assertTrue(Robolectric.buildActivity(ShowFrameActivity.class).setup().get().isFinishing());
    }
}
