/*
 * Robolectric tests that drive ImageEditingActivity through views looked up by resource name.
 * Before each setup, a 120 × 80 opaque photo in two colours is placed in
 * AppConstants.defaultBitmap. The tests cover frame visibility and images, brightness, the panels
 * and their HorizontalListViews, saving and sharing, the eraser round trip, and zoom and pan.
 * Results are read through Robolectric shadows: logs, toasts, broadcasts, started activities and
 * activity results. The main looper is idled after actions whose effects are posted, before
 * anything is checked.
 */
package com.tellevo.photolabapp.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.tellevo.photolabapp.AppConstants;
import com.tellevo.photolabapp.R;
import com.tellevo.photolabapp.Views.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {
    /**
     * LEFT fills columns 0 to 59 and RIGHT fills columns 60 to 119, so a left-right mirror swaps
     * them.
     */
    private static final int LEFT = Color.rgb(100, 64, 32);
    private static final int RIGHT = Color.rgb(32, 64, 160);
    /** Images in frames 1 to 12. */
    private static final int[] IMAGES = {6, 6, 5, 5, 9, 3, 3, 9, 6, 6, 9, 9};
    /**
     * The prefixes of the <name>_Frame view ids in frame order, which must match the layout ids
     * exactly because view() looks them up by name.
     */
    private static final String[] FRAMES = {"First", "Second", "Third", "Fourth", "Five", "Sixth",
            "Seven", "Eight", "Nine", "Ten", "Leven", "Twelve"};

    private Bitmap photo;
    private ImageEditingActivity editor;

    @Before
    public void openEditorWithPhoto() {
        // Left half and right half in two colours, so that a mirror shows.
        photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 80; y++) {
                photo.setPixel(x, y, x < 60 ? LEFT : RIGHT);
            }
        }
        // Opaque, as a decoded JPEG is.
        photo.setHasAlpha(false);
        AppConstants.defaultBitmap = photo;
        // setup takes the activity through creation to resume with the photo already shared.
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as layout passes, so their effects can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(String name) {
        // Resolves the id from its name at run time, so the tests compile against layout ids by
        // string.
        return editor.findViewById(editor.getResources().getIdentifier(name, "id", editor.getPackageName()));
    }

    private static Bitmap shown(View imageView) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    private static MotionEvent touch(int action, float... xy) {
        // Arguments come as x, y pairs, one per pointer, and pointer i gets id i.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0 and the source is the touchscreen, so views treat the event as a finger
        // touch at the given view-relative points.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private void assertOnlyVisibleFrame(String frame) {
        for (String name : FRAMES) {
            // Checks that each frame is visible exactly when it is the named one, with the frame
            // name as the assertion message.
            assertEquals(name, name.equals(frame), view(name + "_Frame").getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void opensWithThePhotoInTheFirstFrameOverTheFirstBackground() {
        assertOnlyVisibleFrame("First");
        for (int frame = 1; frame <= 12; frame++) {
            for (int image = 1; image <= IMAGES[frame - 1]; image++) {
                Bitmap shown = shown(view("imagef" + frame + "_" + image));
                // From the fourth image on, frames 9 and 10 hold a left-right mirrored copy: the
                // top-left pixel is RIGHT and the bottom-right is LEFT. Every other image is the
                // photo instance itself.
                if ((frame == 9 || frame == 10) && image > 3) {
                    assertEquals(RIGHT, shown.getPixel(0, 0));
                    assertEquals(LEFT, shown.getPixel(119, 79));
                } else {
                    assertSame(photo, shown);
                }
            }
        }
        // The background view starts on the first background, identified here by its top-left
        // pixel value.
        assertEquals(0xffe53935, shown(view("background")).getPixel(0, 0));
        // Opening the editor produces exactly one entry under the InterstitialAd log tag.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void brightnessBarShiftsTheFramesFromThePhoto() {
        view("ic_Brightness").performClick();
        SeekBar bar = (SeekBar) view("seeb_Brightness");
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Setting 200 first means 250 is a real change and reaches the bar's listener. At 250 each
        // channel rises by 100: LEFT (100, 64, 32) becomes (200, 164, 132), and RIGHT's blue 160 +
        // 100 is clamped to 255.
        bar.setProgress(200);
        bar.setProgress(250);

        // An offset of +100 from the photo, rather than +150 stacked on the 200 step, shows that
        // each change is applied to the original photo.
        assertEquals(Color.rgb(200, 164, 132), shown(view("imagef1_1")).getPixel(0, 0));
        // imagef9_4 is mirrored, so its top-left pixel starts as RIGHT.
        assertEquals(Color.rgb(132, 164, 255), shown(view("imagef9_4")).getPixel(0, 0));
    }

    @Test
    public void panelButtonsToggleTheirPanelAndHideTheOthers() {
        view("ic_Background").performClick();
        idle();
        // The count is taken after the first click and an idle, so only the next click's log is
        // measured.
        int adsShown = ShadowLog.getLogsForTag("InterstitialAd").size();
        view("ic_Mirror").performClick();
        // The first panel button loaded an interstitial; the next one shows it.
        assertEquals(adsShown + 1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // Opening one panel leaves the other panel and the brightness bar hidden.
        assertEquals(View.VISIBLE, view("list_mirror").getVisibility());
        assertEquals(View.GONE, view("list_background").getVisibility());
        assertEquals(View.GONE, view("seeb_Brightness").getVisibility());

        // A second click on the same button hides its panel again.
        view("ic_Mirror").performClick();
        assertEquals(View.GONE, view("list_mirror").getVisibility());
    }

    @Test
    public void draggedMirrorListScrollsAndATapShowsThatItemsFrame() {
        view("ic_Mirror").performClick();
        idle();
        HorizontalListView list = (HorizontalListView) view("list_mirror");
        // Every item has the first item's width, which the tap position below relies on.
        int itemWidth = list.getChildAt(0).getWidth();
        float y = list.getHeight() / 2f;

        // A 100 px drag to the left, beyond the touch slop, scrolls the list by 100 and must click
        // nothing, so First stays the only visible frame.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, y));
        assertOnlyVisibleFrame("First");

        // Item 5 is centred at 5.5 item widths, 100 pixels further left after the drag.
        float x = 5.5f * itemWidth - 100;
        // For example, with items 160 wide, x = 780 plus the scroll of 100 is 880 in content
        // coordinates, inside item 5's 800 to 960.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
        idle();

        // Position 5 is the sixth frame, and its item is now the highlighted one.
        assertOnlyVisibleFrame("Sixth");
        assertSelected(list, 5);
    }

    /**
     * Only the given position may have a non-transparent ColorDrawable background.
     */
    private static void assertSelected(HorizontalListView list, int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            int color = ((ColorDrawable) list.getChildAt(i).getBackground()).getColor();
            assertEquals(i == position, color != Color.TRANSPARENT);
        }
    }

    @Test
    public void tappedBackgroundGoesBehindTheFrames() {
        view("ic_Background").performClick();
        idle();
        HorizontalListView list = (HorizontalListView) view("list_background");

        // Clicks by position rather than by touch, with position and id both 3.
        list.performItemClick(list.getChildAt(3), 3, 3);
        idle();

        // The background view now shows the fourth background, identified by its pixel value, and
        // that item is marked.
        assertEquals(0xff7cb342, shown(view("background")).getPixel(0, 0));
        assertSelected(list, 3);
    }

    @Test
    public void saveWritesNumberedJpegsOfTheComposedViewAndOpensShare() {
        View container = view("rl_Main_Container");
        // The save folder under external storage, where files are named mirror_ followed by a
        // number.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        ShadowActivity shadow = shadowOf(editor);
        // Saving twice shows the number goes up: mirror_1.jpeg, then mirror_2.jpeg.
        for (int number = 1; number <= 2; number++) {
            view("ic_Save").performClick();

            File saved = new File(folder, "mirror_" + number + ".jpeg");
            Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
            // Same size as rl_Main_Container, so the JPEG is that view drawn out.
            assertEquals(container.getWidth(), jpeg.getWidth());
            assertEquals(container.getHeight(), jpeg.getHeight());
            // The first frame's first image at the left, the first background at the top right.
            assertClose(LEFT, jpeg.getPixel(5, 50));
            assertClose(0xffe53935, jpeg.getPixel(jpeg.getWidth() - 5, 5));

            List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The latest broadcast asks the media scanner to scan the saved file.
            Intent scan = broadcasts.get(broadcasts.size() - 1);
            assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
            assertEquals(Uri.fromFile(saved), scan.getData());

            // The share screen is started for a result and given the saved path.
            ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
            assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
            assertEquals(222, share.requestCode);
            assertEquals(saved.getPath(), share.intent.getStringExtra("finalImagePath"));
        }
    }

    @Test
    public void saveThatCannotWriteIsToldAndOpensNoShare() throws Exception {
        // A file where the folder should be makes the write fail.
        new File(Environment.getExternalStorageDirectory(), AppConstants.folderName).createNewFile();
        view("ic_Save").performClick();

        assertEquals(editor.getString(R.string.image_not_saved), ShadowToast.getTextOfLatestToast());
        // A failed save starts no share screen.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
    }

    private static void assertClose(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) within 6 each, leaving alpha
        // out, because JPEG compression moves colours slightly.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals((expected >> shift) & 0xff, (actual >> shift) & 0xff, 6);
        }
    }

    /** Saves, opens the share screen from the request and returns it. */
    private ShareActivity saveAndOpenShare(ShadowActivity shadow) {
        view("ic_Save").performClick();
        // Reuses the very intent the editor asked to start, so the share screen gets the same path
        // extra.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ShareActivity.class, request).setup().get();
    }

    @Test
    public void sharingSendsTheJpegAndClosesTheEditorWhileBackKeepsItOpen() {
        ShadowActivity shadow = shadowOf(editor);
        ShareActivity share = saveAndOpenShare(shadow);
        // Back gives RESULT_CANCELED, and delivered to the editor it leaves the editor open.
        share.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
        // receiveResult hands the share screen's result back to the editor as a normal activity
        // result.
        shadow.receiveResult(share.getIntent(), Activity.RESULT_CANCELED, null);
        assertFalse(editor.isFinishing());

        share = saveAndOpenShare(shadow);
        share.findViewById(R.id.btn_Share).performClick();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String path = share.getIntent().getStringExtra("finalImagePath");
        // The stream is a file Uri of the exact saved path.
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());

        // Given RESULT_OK, the editor answers RESULT_OK itself and finishes, closing the session.
        shadow.receiveResult(share.getIntent(), Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(editor.isFinishing());
    }

    /** Opens the eraser from the editor and drags across the middle row of the photo. */
    private EraseImageActivity openEraserAndDrag() {
        view("ic_Eraser").performClick();
        // The eraser is started for a result with this request code, and the tests below hand its
        // answer back to the editor.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);
        EraseImageActivity eraser =
                Robolectric.buildActivity(EraseImageActivity.class, request.intent).setup().get();
        idle();
        View image = eraser.findViewById(R.id.img_Erase);
        float y = image.getHeight() / 2f;
        // Touches are in view coordinates; EraseImageActivity maps them into the bitmap, where the
        // line crosses the middle row through the centre (60, 40).
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, image.getWidth() * 0.2f, y));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, image.getWidth() * 0.8f, y));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, image.getWidth() * 0.8f, y));
        return eraser;
    }

    @Test
    public void erasedPixelsTurnTransparentInEveryFrameAfterDone() {
        EraseImageActivity eraser = openEraserAndDrag();
        eraser.findViewById(R.id.btn_Done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        shadowOf(editor).receiveResult(eraser.getIntent(), Activity.RESULT_OK, null);

        for (String name : new String[]{"imagef1_1", "imagef5_9", "imagef12_9"}) {
            Bitmap shown = shown(view(name));
            // The centre is erased to alpha 0, while (30, 5) and (90, 75) lie 35 bitmap pixels
            // from row 40, beyond ERASE_RADIUS, and keep their colours.
            assertEquals(0, Color.alpha(shown.getPixel(60, 40)));
            assertEquals(LEFT, shown.getPixel(30, 5));
            assertEquals(RIGHT, shown.getPixel(90, 75));
        }
        // The mirrored frame shows the erased bitmap too: RIGHT at its top-left and a transparent
        // centre.
        assertEquals(RIGHT, shown(view("imagef9_4")).getPixel(5, 5));
        assertEquals(0, Color.alpha(shown(view("imagef9_4")).getPixel(60, 40)));
        // Drawn over a colour, the erased part shows it.
        Bitmap over = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        over.eraseColor(Color.GREEN);
        // drawBitmap with a null paint draws source-over, so transparent pixels leave the green
        // below them.
        new Canvas(over).drawBitmap(shown(view("imagef1_1")), 0, 0, null);
        assertEquals(Color.GREEN, over.getPixel(60, 40));
    }

    @Test
    public void backFromTheEraserLeavesThePhotoAsItWas() {
        EraseImageActivity eraser = openEraserAndDrag();
        // Back finishes the eraser with RESULT_CANCELED, so the erased copy is never published.
        eraser.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(eraser).getResultCode());
        shadowOf(editor).receiveResult(eraser.getIntent(), Activity.RESULT_CANCELED, null);

        // The shared bitmap is still the same photo object, and its pixels are unchanged because
        // the eraser drew only on its copy.
        assertSame(photo, AppConstants.defaultBitmap);
        assertSame(photo, shown(view("imagef1_1")));
        assertEquals(LEFT, photo.getPixel(30, 40));
    }

    @Test
    public void oneFingerMovesTheCompositionAndTwoFingersScaleIt() {
        View zoomPan = view("ZoomPan_Layout");
        // Events go through the decor view at the centre of ZoomPan_Layout, so they reach it by
        // normal dispatch.
        View window = editor.getWindow().getDecorView();
        int[] location = new int[2];
        zoomPan.getLocationInWindow(location);
        float x = location[0] + zoomPan.getWidth() / 2f;
        float y = location[1] + zoomPan.getHeight() / 2f;

        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        // Moves of (20, 10) and then (20, 20) add up to a translation of (40, 30).
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 20, y + 10));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 40, y + 30));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 40, y + 30));
        assertEquals(40, zoomPan.getTranslationX(), 0.01);
        assertEquals(30, zoomPan.getTranslationY(), 0.01);

        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x + 20, y));
        // The second finger goes down as pointer index 1, 40 px to the right of the first.
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
                | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x + 20, y, x + 60, y));
        // Moves with two pointers only scale. The spacing grows from 40 to 60 and then to 80, so
        // the final scale is 1 × 80 / 40 = 2, and the translation stays at (40, 30).
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 10, y, x + 70, y));
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y, x + 80, y));
        assertEquals(2, zoomPan.getScaleX(), 0.01);
        assertEquals(2, zoomPan.getScaleY(), 0.01);
    }
}
