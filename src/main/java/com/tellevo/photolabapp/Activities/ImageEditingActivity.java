/*
 * Builds a photo-collage editor: one source bitmap is drawn into every image slot of twelve
 * prebuilt frame layouts, of which only one is visible at a time, over a chosen background image.
 * sourceBitmap is the shared base. The initial load, slider moves and eraser results all pass
 * through setPreviewBitmap, which also derives a mirrored copy for some slots. Three tool panels
 * (frame picker, background picker, brightness bar) toggle from icon clicks, and at most one is
 * showing after each click. Saving draws mainContainer into a bitmap, writes it as a numbered JPEG
 * and hands the path to ShareActivity, whose OK result closes this screen too. An interstitial ad
 * is requested in onCreate and shown once it loads.
 */
package com.tellevo.photolabapp.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tellevo.photolabapp.AppConstants;
import com.tellevo.photolabapp.R;
import com.tellevo.photolabapp.Views.HorizontalListView;
import com.tellevo.photolabapp.Views.PrefsHelper;
import com.tellevo.photolabapp.adapters.BackgroundAdapter;
import com.tellevo.photolabapp.adapters.MirrorAdapter;
import com.tellevo.photolabapp.listeners.ZoomPanTouchListener;
import com.tellevo.photolabapp.models.BackgroundItem;
import com.tellevo.photolabapp.ws.ads.AdsHelper;
import com.tellevo.photolabapp.ws.ads.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Holds every view reference as a field, so the twelve frames and their slots are looked up once
 * in setupFrames and then reused by setPreviewBitmap, applyColorFilter and showOnlyFrame. Clicks
 * on the five tool icons all land in onClick.
 */
public class ImageEditingActivity extends AppCompatActivity
        implements View.OnClickListener {
    private String logTag = "ImageEditingActivity ";
    /**
     * Mirrored copy of the last bitmap passed to setPreviewBitmap, shown in the last three slots
     * of frames 9 and 10.
     */
    private Bitmap flippedBitmap;
    /**
     * Absolute path of the last JPEG written by saveToCache, or null after a failed write;
     * shareImage reads it right after saving and passes it to ShareActivity.
     */
    private String savedImagePath;
    private ImageView saveButton;
    private ImageView mirrorButton;
    private ImageView backgroundButton;
    private ImageView brightnessButton;
    private ImageView eraserButton;
    /**
     * Unadjusted base image. Brightness is always computed from this bitmap, not from the last
     * preview, so moving the slider back to 150 restores the original look instead of stacking
     * changes.
     */
    private Bitmap sourceBitmap;
    private FrameLayout adFrame;
    private PreferenceStore preferenceStore;
    private RelativeLayout mainContainer;
    private RelativeLayout zoomPanLayout;
    private SeekBar brightnessBar;
    private HorizontalListView mirrorList, backgroundList;

    /**
     * Twelve alternative frame layouts, picked by positions 0 to 11 of the mirror list;
     * showOnlyFrame keeps one of them visible.
     */
    private RelativeLayout firstFrame, secondFrame, thirdFrame, fourthFrame, fiveFrame, sixthFrame, sevenFrame, eightFrame, nineFrame, tenFrame, elevenFrame, twelveFrame;
    /**
     * Image slots, named frameNImageM for slot M of frame N; every slot of every frame receives
     * the same bitmap, whether its frame is visible or not.
     */
    private ImageView frame1Image1, frame1Image2, frame1Image3, frame1Image4, frame1Image5, frame1Image6;
    private ImageView frame2Image1, frame2Image2, frame2Image3, frame2Image4, frame2Image5, frame2Image6;
    private ImageView frame3Image1, frame3Image2, frame3Image3, frame3Image4, frame3Image5;
    private ImageView frame4Image1, frame4Image2, frame4Image3, frame4Image4, frame4Image5;
    private ImageView frame5Image1, frame5Image2, frame5Image3, frame5Image4, frame5Image5, frame5Image6, frame5Image7, frame5Image8, frame5Image9;
    private ImageView frame6Image1, frame6Image2, frame6Image3;
    private ImageView frame7Image1, frame7Image2, frame7Image3;
    private ImageView frame8Image1, frame8Image2, frame8Image3, frame8Image4, frame8Image5, frame8Image6, frame8Image7, frame8Image8, frame8Image9;
    private ImageView frame9Image1, frame9Image2, frame9Image3, frame9Image4, frame9Image5, frame9Image6;
    private ImageView frame10Image1, frame10Image2, frame10Image3, frame10Image4, frame10Image5, frame10Image6;
    private ImageView frame11Image1, frame11Image2, frame11Image3, frame11Image4, frame11Image5, frame11Image6, frame11Image7, frame11Image8, frame11Image9;
    private ImageView frame12Image1, frame12Image2, frame12Image3, frame12Image4, frame12Image5, frame12Image6, frame12Image7, frame12Image8, frame12Image9;

    /**
     * Thumbnail drawables for the frame picker, in frame order, so list position i selects frame
     * i+1 in the click handler.
     */
    private ArrayList<Integer> mirrorIds;
    private MirrorAdapter mirrorAdapter = null;

    /**
     * Background choices, each pairing a thumbnail resource with the image applied to
     * backgroundView.
     */
    private ArrayList<BackgroundItem> backgroundItems;
    private BackgroundAdapter backgroundAdapter = null;

    private ImageView backgroundView;
    /**
     * Last file number used; it is read from and written back to preferences under fileCount, so
     * numbering continues across launches.
     */
    private Integer fileCounter;

    InterstitialAd interstitialAd;

    /**
     * Brightens or darkens src by adding (value - 150) to each of R, G and B through a color
     * matrix, leaving alpha unchanged. The slider range 0..300 therefore maps to offsets
     * -150..+150, and 150 is the identity. Example: value 200 adds 50, so a pixel with red 100
     * becomes 150, while red 230 is clamped at 255.
     */
    public static Bitmap adjustBrightness(Bitmap src, int value) {
        // Returns a new bitmap; the source bitmap is left untouched
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        // Shift the RGB channels by (value - 150)
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        1, 0, 0, 0, value - 150,
                        0, 1, 0, 0, value - 150,
                        0, 0, 1, 0, value - 150,
                        0, 0, 0, 1, 0
                });

        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        // An identity Matrix draws src at its own position and size, so the result lines up pixel
        // for pixel with the source.
        canvas.drawBitmap(src, new Matrix(), paint);


        return bitmap;
    }

    /**
     * Applies one tint to all slots in all twelve frames, hidden ones included, so the tint stays
     * in place when the user switches frames. Each ImageView keeps the filter until a later call
     * replaces it.
     */
    private void applyColorFilter(PorterDuffColorFilter cf) {
        frame1Image1.setColorFilter(cf);
        frame1Image2.setColorFilter(cf);
        frame1Image3.setColorFilter(cf);
        frame1Image4.setColorFilter(cf);
        frame1Image5.setColorFilter(cf);
        frame1Image6.setColorFilter(cf);

        frame2Image1.setColorFilter(cf);
        frame2Image2.setColorFilter(cf);
        frame2Image3.setColorFilter(cf);
        frame2Image4.setColorFilter(cf);
        frame2Image5.setColorFilter(cf);
        frame2Image6.setColorFilter(cf);

        frame3Image1.setColorFilter(cf);
        frame3Image2.setColorFilter(cf);
        frame3Image3.setColorFilter(cf);
        frame3Image4.setColorFilter(cf);
        frame3Image5.setColorFilter(cf);

        frame4Image1.setColorFilter(cf);
        frame4Image2.setColorFilter(cf);
        frame4Image3.setColorFilter(cf);
        frame4Image4.setColorFilter(cf);
        frame4Image5.setColorFilter(cf);

        frame5Image1.setColorFilter(cf);
        frame5Image2.setColorFilter(cf);
        frame5Image3.setColorFilter(cf);
        frame5Image4.setColorFilter(cf);
        frame5Image5.setColorFilter(cf);
        frame5Image6.setColorFilter(cf);
        frame5Image7.setColorFilter(cf);
        frame5Image8.setColorFilter(cf);
        frame5Image9.setColorFilter(cf);


        frame6Image1.setColorFilter(cf);
        frame6Image2.setColorFilter(cf);
        frame6Image3.setColorFilter(cf);

        frame7Image1.setColorFilter(cf);
        frame7Image2.setColorFilter(cf);
        frame7Image3.setColorFilter(cf);

        frame8Image1.setColorFilter(cf);
        frame8Image2.setColorFilter(cf);
        frame8Image3.setColorFilter(cf);
        frame8Image4.setColorFilter(cf);
        frame8Image5.setColorFilter(cf);
        frame8Image6.setColorFilter(cf);
        frame8Image7.setColorFilter(cf);
        frame8Image8.setColorFilter(cf);
        frame8Image9.setColorFilter(cf);

        frame9Image1.setColorFilter(cf);
        frame9Image2.setColorFilter(cf);
        frame9Image3.setColorFilter(cf);
        frame9Image4.setColorFilter(cf);
        frame9Image5.setColorFilter(cf);
        frame9Image6.setColorFilter(cf);

        frame10Image1.setColorFilter(cf);
        frame10Image2.setColorFilter(cf);
        frame10Image3.setColorFilter(cf);
        frame10Image4.setColorFilter(cf);
        frame10Image5.setColorFilter(cf);
        frame10Image6.setColorFilter(cf);

        frame11Image1.setColorFilter(cf);
        frame11Image2.setColorFilter(cf);
        frame11Image3.setColorFilter(cf);
        frame11Image4.setColorFilter(cf);
        frame11Image5.setColorFilter(cf);
        frame11Image6.setColorFilter(cf);
        frame11Image7.setColorFilter(cf);
        frame11Image8.setColorFilter(cf);
        frame11Image9.setColorFilter(cf);

        frame12Image1.setColorFilter(cf);
        frame12Image2.setColorFilter(cf);
        frame12Image3.setColorFilter(cf);
        frame12Image4.setColorFilter(cf);
        frame12Image5.setColorFilter(cf);
        frame12Image6.setColorFilter(cf);
        frame12Image7.setColorFilter(cf);
        frame12Image8.setColorFilter(cf);
        frame12Image9.setColorFilter(cf);
    }

    /**
     * Hides all twelve frames and then shows the chosen one. INVISIBLE rather than GONE keeps each
     * frame's space in the layout. If selected is none of the twelve, it is made visible while all
     * twelve stay hidden.
     */
    private void showOnlyFrame(RelativeLayout selected) {
        firstFrame.setVisibility(View.INVISIBLE);
        secondFrame.setVisibility(View.INVISIBLE);
        thirdFrame.setVisibility(View.INVISIBLE);
        fourthFrame.setVisibility(View.INVISIBLE);
        fiveFrame.setVisibility(View.INVISIBLE);
        sixthFrame.setVisibility(View.INVISIBLE);
        sevenFrame.setVisibility(View.INVISIBLE);
        eightFrame.setVisibility(View.INVISIBLE);
        nineFrame.setVisibility(View.INVISIBLE);
        tenFrame.setVisibility(View.INVISIBLE);
        elevenFrame.setVisibility(View.INVISIBLE);
        twelveFrame.setVisibility(View.INVISIBLE);

        // Show only the selected frame
        selected.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a tint from a level where 100 is neutral. At or above 100 it lays translucent white
     * over the view with SRC_OVER, alpha 255*(value-100)/150, so 175 gives 127 and 250 gives 255.
     * Below 100 it uses black with SRC_ATOP, which paints only where the image already has pixels,
     * alpha 255*(100-value)/150, so 40 gives 102 and 0 gives 170. Integer division truncates each
     * alpha.
     */
    private PorterDuffColorFilter buildColorFilter(int value) {
        if (value >= 100) {
            int alpha = (255 * (value - 100)) / 150;
            return new PorterDuffColorFilter(Color.argb(alpha, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        } else {
            int alpha = (255 * (100 - value)) / 150;
            return new PorterDuffColorFilter(Color.argb(alpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Writes bm as a numbered JPEG under the external storage root. It records the absolute path
     * in savedImagePath and asks the media scanner to index the file. On a failure it prints the
     * error and leaves savedImagePath null, so the caller does not go on to share.
     */
    private void saveToCache(Bitmap bm) {
        Log.v("TAG", "saveImageInCache is called");
        String root = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        // mkdirs also creates any missing parent folders; its boolean result is ignored, and
        // success is judged only by the write below.
        File myDir = new File(root + "/" + AppConstants.folderName);
        myDir.mkdirs();
        // The counter is incremented and stored before the file is written, so a number is used up
        // even when the write fails. Example: a stored 7 leads to the name filePrefix followed by
        // 8.jpeg, and 8 stays stored.
        fileCounter = PrefsHelper.getInt(getApplicationContext(), "fileCount", 0);
        fileCounter = fileCounter + 1;
        PrefsHelper.putInt(getApplicationContext(), "fileCount", fileCounter);

        fileCounter = PrefsHelper.getInt(getApplicationContext(), "fileCount", 0);
        String fname = AppConstants.filePrefix + fileCounter + ".jpeg";
        File file = new File(myDir, fname);
        file.renameTo(file);
        String currentImageUri = "file://" + root + "/" + AppConstants.folderName + "/"
                + fname;
        // savedImagePath is set before the write and cleared if the write throws.
        savedImagePath=root + "/" + AppConstants.folderName + "/"
                + fname;

        Log.d("cache uri=", currentImageUri);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. JPEG has no alpha channel, so transparent
            // areas of the capture are not kept as transparency.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // Tell the media scanner about the new file so that it is
            // immediately available to the user.
            sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            savedImagePath = null;
        }
    }

    /**
     * Called from onAdLoaded, so the ad appears as soon as loading finishes; isLoaded keeps show
     * from running before an ad is ready.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Wires every view once, from onCreate. sourceBitmap must already be set, because setupFrames
     * ends by filling all slots from it.
     */
    private void initViews() {
        preferenceStore = new PreferenceStore(getApplicationContext());
        adFrame = (FrameLayout) findViewById(R.id.ad_Frame);
        // The ad frame starts hidden here, and nothing in this class makes it visible again.
        adFrame.setVisibility(View.GONE);

        mainContainer = (RelativeLayout) findViewById(R.id.rl_Main_Container);
        zoomPanLayout = (RelativeLayout) findViewById(R.id.ZoomPan_Layout);
        zoomPanLayout.setOnTouchListener(new ZoomPanTouchListener());

        backgroundView = (ImageView) findViewById(R.id.background);
        // Starts on b1, the same image that the first entry of backgroundItems applies.
        backgroundView.setImageResource(R.drawable.b1);

        setupFrames();
        setupMirrorList();
        setupBackgroundList();
        setupBrightnessSeekBar();

        saveButton = (ImageView) findViewById(R.id.ic_Save);
        saveButton.setOnClickListener(this);

        mirrorButton = (ImageView) findViewById(R.id.ic_Mirror);
        mirrorButton.setOnClickListener(this);

        backgroundButton = (ImageView) findViewById(R.id.ic_Background);
        backgroundButton.setOnClickListener(this);

        brightnessButton = (ImageView) findViewById(R.id.ic_Brightness);
        brightnessButton.setOnClickListener(this);

        eraserButton = (ImageView) findViewById(R.id.ic_Eraser);
        eraserButton.setOnClickListener(this);
    }

    /**
     * Range 0..300 with 150 in the middle, matching the offset of 150 in adjustBrightness.
     * setProgress runs before the listener is attached, so this setup does not trigger a redraw.
     */
    private void setupBrightnessSeekBar() {
        brightnessBar = (SeekBar) findViewById(R.id.seeb_Brightness);
        brightnessBar.setMax(300);
        brightnessBar.setProgress(150);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move rebuilds the preview from sourceBitmap, whether the change came from
                // the user or from code. setPreviewBitmap also rebuilds the mirrored copy, so two
                // new bitmaps are made per change. Example: progress 120 lowers each channel by
                // 30.
                setPreviewBitmap(adjustBrightness(sourceBitmap, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Fills the frame picker with twelve thumbnails, one per frame layout, in the same order as
     * the frames.
     */
    private void setupMirrorList() {
        mirrorList = (HorizontalListView) findViewById(R.id.list_mirror);
        mirrorIds = new ArrayList<Integer>();
        mirrorIds.add(R.drawable.mirror_1);
        mirrorIds.add(R.drawable.mirror_2);
        mirrorIds.add(R.drawable.mirror_3);
        mirrorIds.add(R.drawable.mirror_4);
        mirrorIds.add(R.drawable.mirror_5);
        mirrorIds.add(R.drawable.mirror_6);
        mirrorIds.add(R.drawable.mirror_7);
        mirrorIds.add(R.drawable.mirror_8);
        mirrorIds.add(R.drawable.mirror_9);
        mirrorIds.add(R.drawable.mirror_10);
        mirrorIds.add(R.drawable.mirror_11);
        mirrorIds.add(R.drawable.mirror_12);


        mirrorAdapter = new MirrorAdapter(this, mirrorIds);
        mirrorList.setAdapter(mirrorAdapter);

        mirrorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter tracks the highlighted item; notifyDataSetChanged redraws the list
                // so the highlight moves to the tapped entry.
                mirrorAdapter.setSelectedPosition(position);
                mirrorAdapter.notifyDataSetChanged();

                // Show only the selected frame
                switch (position) {
                    // Position 0 is the first frame and position 11 the twelfth; any other
                    // position matches no case and leaves the visible frame as it is.
                    case 0:
                        showOnlyFrame(firstFrame);
                        break;
                    case 1:
                        showOnlyFrame(secondFrame);
                        break;
                    case 2:
                        showOnlyFrame(thirdFrame);
                        break;
                    case 3:
                        showOnlyFrame(fourthFrame);
                        break;
                    case 4:
                        showOnlyFrame(fiveFrame);
                        break;
                    case 5:
                        showOnlyFrame(sixthFrame);
                        break;
                    case 6:
                        showOnlyFrame(sevenFrame);
                        break;
                    case 7:
                        showOnlyFrame(eightFrame);
                        break;
                    case 8:
                        showOnlyFrame(nineFrame);
                        break;
                    case 9:
                        showOnlyFrame(tenFrame);
                        break;
                    case 10:
                        showOnlyFrame(elevenFrame);
                        break;
                    case 11:
                        showOnlyFrame(twelveFrame);
                        break;
                }
            }
        });
    }

    /**
     * Fills the background picker with fifteen entries; a click swaps backgroundView to the image
     * of that entry, while the frames above keep their content.
     */
    private void setupBackgroundList() {
        backgroundList = (HorizontalListView) findViewById(R.id.list_background);
        backgroundItems = new ArrayList<BackgroundItem>();
        backgroundItems.add(new BackgroundItem(R.drawable.t1, R.drawable.b1));
        backgroundItems.add(new BackgroundItem(R.drawable.t2, R.drawable.b2));
        backgroundItems.add(new BackgroundItem(R.drawable.t3, R.drawable.b3));
        backgroundItems.add(new BackgroundItem(R.drawable.t4, R.drawable.b4));
        backgroundItems.add(new BackgroundItem(R.drawable.t5, R.drawable.b5));
        backgroundItems.add(new BackgroundItem(R.drawable.t6, R.drawable.b6));
        backgroundItems.add(new BackgroundItem(R.drawable.t7, R.drawable.b7));
        backgroundItems.add(new BackgroundItem(R.drawable.t8, R.drawable.b8));
        backgroundItems.add(new BackgroundItem(R.drawable.t9, R.drawable.b9));
        backgroundItems.add(new BackgroundItem(R.drawable.t10, R.drawable.b10));
        backgroundItems.add(new BackgroundItem(R.drawable.t11, R.drawable.b11));
        backgroundItems.add(new BackgroundItem(R.drawable.t12, R.drawable.b12));
        backgroundItems.add(new BackgroundItem(R.drawable.t13, R.drawable.b13));
        backgroundItems.add(new BackgroundItem(R.drawable.t14, R.drawable.b14));
        backgroundItems.add(new BackgroundItem(R.drawable.t15, R.drawable.b15));

        backgroundAdapter = new BackgroundAdapter(this, backgroundItems);
        backgroundList.setAdapter(backgroundAdapter);

        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                backgroundAdapter.setSelectedPosition(position);
                backgroundAdapter.notifyDataSetChanged();
                // The list position indexes backgroundItems directly, so the adapter and this list
                // must hold the same items in the same order.
                backgroundView.setImageResource(backgroundItems.get(position).getBackgroundResId());

            }
        });
    }

    /**
     * Looks up all twelve frame containers and their slots, shows the first frame, then fills
     * every slot. All slots must be assigned before setPreviewBitmap runs, because it writes to
     * each of them.
     */
    private void setupFrames() {
        firstFrame = (RelativeLayout) findViewById(R.id.First_Frame);
        secondFrame = (RelativeLayout) findViewById(R.id.Second_Frame);
        thirdFrame = (RelativeLayout) findViewById(R.id.Third_Frame);
        fourthFrame = (RelativeLayout) findViewById(R.id.Fourth_Frame);
        fiveFrame = (RelativeLayout) findViewById(R.id.Five_Frame);
        sixthFrame = (RelativeLayout) findViewById(R.id.Sixth_Frame);
        sevenFrame = (RelativeLayout) findViewById(R.id.Seven_Frame);
        eightFrame = (RelativeLayout) findViewById(R.id.Eight_Frame);
        nineFrame = (RelativeLayout) findViewById(R.id.Nine_Frame);
        tenFrame = (RelativeLayout) findViewById(R.id.Ten_Frame);
        elevenFrame = (RelativeLayout) findViewById(R.id.Leven_Frame);
        twelveFrame = (RelativeLayout) findViewById(R.id.Twelve_Frame);

        // Frame one is the default, matching mirror-list position 0.
        showOnlyFrame(firstFrame);

        frame1Image1 = (ImageView) findViewById(R.id.imagef1_1);
        frame1Image2 = (ImageView) findViewById(R.id.imagef1_2);
        frame1Image3 = (ImageView) findViewById(R.id.imagef1_3);
        frame1Image4 = (ImageView) findViewById(R.id.imagef1_4);
        frame1Image5 = (ImageView) findViewById(R.id.imagef1_5);
        frame1Image6 = (ImageView) findViewById(R.id.imagef1_6);

        frame2Image1 = (ImageView) findViewById(R.id.imagef2_1);
        frame2Image2 = (ImageView) findViewById(R.id.imagef2_2);
        frame2Image3 = (ImageView) findViewById(R.id.imagef2_3);
        frame2Image4 = (ImageView) findViewById(R.id.imagef2_4);
        frame2Image5 = (ImageView) findViewById(R.id.imagef2_5);
        frame2Image6 = (ImageView) findViewById(R.id.imagef2_6);

        frame3Image1 = (ImageView) findViewById(R.id.imagef3_1);
        frame3Image2 = (ImageView) findViewById(R.id.imagef3_2);
        frame3Image3 = (ImageView) findViewById(R.id.imagef3_3);
        frame3Image4 = (ImageView) findViewById(R.id.imagef3_4);
        frame3Image5 = (ImageView) findViewById(R.id.imagef3_5);

        frame4Image1 = (ImageView) findViewById(R.id.imagef4_1);
        frame4Image2 = (ImageView) findViewById(R.id.imagef4_2);
        frame4Image3 = (ImageView) findViewById(R.id.imagef4_3);
        frame4Image4 = (ImageView) findViewById(R.id.imagef4_4);
        frame4Image5 = (ImageView) findViewById(R.id.imagef4_5);

        frame5Image1 = (ImageView) findViewById(R.id.imagef5_1);
        frame5Image2 = (ImageView) findViewById(R.id.imagef5_2);
        frame5Image3 = (ImageView) findViewById(R.id.imagef5_3);
        frame5Image4 = (ImageView) findViewById(R.id.imagef5_4);
        frame5Image5 = (ImageView) findViewById(R.id.imagef5_5);
        frame5Image6 = (ImageView) findViewById(R.id.imagef5_6);
        frame5Image7 = (ImageView) findViewById(R.id.imagef5_7);
        frame5Image8 = (ImageView) findViewById(R.id.imagef5_8);
        frame5Image9 = (ImageView) findViewById(R.id.imagef5_9);

        frame6Image1 = (ImageView) findViewById(R.id.imagef6_1);
        frame6Image2 = (ImageView) findViewById(R.id.imagef6_2);
        frame6Image3 = (ImageView) findViewById(R.id.imagef6_3);

        frame7Image1 = (ImageView) findViewById(R.id.imagef7_1);
        frame7Image2 = (ImageView) findViewById(R.id.imagef7_2);
        frame7Image3 = (ImageView) findViewById(R.id.imagef7_3);

        frame8Image1 = (ImageView) findViewById(R.id.imagef8_1);
        frame8Image2 = (ImageView) findViewById(R.id.imagef8_2);
        frame8Image3 = (ImageView) findViewById(R.id.imagef8_3);
        frame8Image4 = (ImageView) findViewById(R.id.imagef8_4);
        frame8Image5 = (ImageView) findViewById(R.id.imagef8_5);
        frame8Image6 = (ImageView) findViewById(R.id.imagef8_6);
        frame8Image7 = (ImageView) findViewById(R.id.imagef8_7);
        frame8Image8 = (ImageView) findViewById(R.id.imagef8_8);
        frame8Image9 = (ImageView) findViewById(R.id.imagef8_9);


        frame9Image1 = (ImageView) findViewById(R.id.imagef9_1);
        frame9Image2 = (ImageView) findViewById(R.id.imagef9_2);
        frame9Image3 = (ImageView) findViewById(R.id.imagef9_3);
        frame9Image4 = (ImageView) findViewById(R.id.imagef9_4);
        frame9Image5 = (ImageView) findViewById(R.id.imagef9_5);
        frame9Image6 = (ImageView) findViewById(R.id.imagef9_6);

        frame10Image1 = (ImageView) findViewById(R.id.imagef10_1);
        frame10Image2 = (ImageView) findViewById(R.id.imagef10_2);
        frame10Image3 = (ImageView) findViewById(R.id.imagef10_3);
        frame10Image4 = (ImageView) findViewById(R.id.imagef10_4);
        frame10Image5 = (ImageView) findViewById(R.id.imagef10_5);
        frame10Image6 = (ImageView) findViewById(R.id.imagef10_6);

        frame11Image1 = (ImageView) findViewById(R.id.imagef11_1);
        frame11Image2 = (ImageView) findViewById(R.id.imagef11_2);
        frame11Image3 = (ImageView) findViewById(R.id.imagef11_3);
        frame11Image4 = (ImageView) findViewById(R.id.imagef11_4);
        frame11Image5 = (ImageView) findViewById(R.id.imagef11_5);
        frame11Image6 = (ImageView) findViewById(R.id.imagef11_6);
        frame11Image7 = (ImageView) findViewById(R.id.imagef11_7);
        frame11Image8 = (ImageView) findViewById(R.id.imagef11_8);
        frame11Image9 = (ImageView) findViewById(R.id.imagef11_9);

        frame12Image1 = (ImageView) findViewById(R.id.imagef12_1);
        frame12Image2 = (ImageView) findViewById(R.id.imagef12_2);
        frame12Image3 = (ImageView) findViewById(R.id.imagef12_3);
        frame12Image4 = (ImageView) findViewById(R.id.imagef12_4);
        frame12Image5 = (ImageView) findViewById(R.id.imagef12_5);
        frame12Image6 = (ImageView) findViewById(R.id.imagef12_6);
        frame12Image7 = (ImageView) findViewById(R.id.imagef12_7);
        frame12Image8 = (ImageView) findViewById(R.id.imagef12_8);
        frame12Image9 = (ImageView) findViewById(R.id.imagef12_9);

        setPreviewBitmap(sourceBitmap);
    }

    /**
     * Hides the three panels, captures mainContainer, saves the capture and opens ShareActivity
     * with the saved path, or says so when the save fails.
     */
    private void shareImage() {
        backgroundList.setVisibility(View.GONE);
        mirrorList.setVisibility(View.GONE);
        brightnessBar.setVisibility(View.GONE);

        // The capture is taken at mainContainer's current size in pixels, so the container must
        // already be laid out; captureView needs a non-zero width and height.
        Bitmap bitmap = captureView(mainContainer);
        saveToCache(bitmap);
        if (savedImagePath == null) {
            Toast.makeText(this, R.string.image_not_saved, Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(ImageEditingActivity.this, ShareActivity.class);
        intent.putExtra("finalImagePath", savedImagePath);
        // Request code 222 is matched in onActivityResult, which finishes this screen when
        // ShareActivity returns RESULT_OK.
        startActivityForResult(intent, 222);
    }

    /**
     * Returns a new bitmap mirrored left to right: preScale(-1, 1) negates x, and createBitmap
     * shifts the result back into the positive range. Passing false for filtering copies pixels
     * without smoothing, so each output pixel is an exact source pixel.
     */
    public Bitmap flipHorizontal(Bitmap original) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);

        Bitmap result = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
        // Marks the result with the baseline density of 160 dpi, whatever density the source
        // carried.
        result.setDensity(DisplayMetrics.DENSITY_DEFAULT);

        return result;
    }

    /**
     * Renders view and its children into a new ARGB_8888 bitmap the size of the view. A width or
     * height of zero, as before the first layout pass, makes createBitmap throw
     * IllegalArgumentException.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Shows bitmap in every slot of every frame and keeps a mirrored copy in flippedBitmap. The
     * last three slots of frames 9 and 10 get the mirrored copy, so each of those frames shows
     * three normal and three mirrored images. The alpha calls then fade chosen slots in frames 1
     * to 5 and 8; slots not listed keep their current alpha.
     */
    public void setPreviewBitmap(Bitmap bitmap) {
        // The mirror is rebuilt on every call, so it always matches the bitmap passed in; a null
        // bitmap fails here at getWidth.
        flippedBitmap = flipHorizontal(bitmap);

        frame1Image1.setImageBitmap(bitmap);
        frame1Image2.setImageBitmap(bitmap);
        frame1Image3.setImageBitmap(bitmap);
        frame1Image4.setImageBitmap(bitmap);
        frame1Image5.setImageBitmap(bitmap);
        frame1Image6.setImageBitmap(bitmap);

        frame2Image1.setImageBitmap(bitmap);
        frame2Image2.setImageBitmap(bitmap);
        frame2Image3.setImageBitmap(bitmap);
        frame2Image4.setImageBitmap(bitmap);
        frame2Image5.setImageBitmap(bitmap);
        frame2Image6.setImageBitmap(bitmap);

        frame3Image1.setImageBitmap(bitmap);
        frame3Image2.setImageBitmap(bitmap);
        frame3Image3.setImageBitmap(bitmap);
        frame3Image4.setImageBitmap(bitmap);
        frame3Image5.setImageBitmap(bitmap);

        frame4Image1.setImageBitmap(bitmap);
        frame4Image2.setImageBitmap(bitmap);
        frame4Image3.setImageBitmap(bitmap);
        frame4Image4.setImageBitmap(bitmap);
        frame4Image5.setImageBitmap(bitmap);

        frame5Image1.setImageBitmap(bitmap);
        frame5Image2.setImageBitmap(bitmap);
        frame5Image3.setImageBitmap(bitmap);
        frame5Image4.setImageBitmap(bitmap);
        frame5Image5.setImageBitmap(bitmap);
        frame5Image6.setImageBitmap(bitmap);
        frame5Image7.setImageBitmap(bitmap);
        frame5Image8.setImageBitmap(bitmap);
        frame5Image9.setImageBitmap(bitmap);


        frame6Image1.setImageBitmap(bitmap);
        frame6Image2.setImageBitmap(bitmap);
        frame6Image3.setImageBitmap(bitmap);

        frame7Image1.setImageBitmap(bitmap);
        frame7Image2.setImageBitmap(bitmap);
        frame7Image3.setImageBitmap(bitmap);


        frame8Image1.setImageBitmap(bitmap);
        frame8Image2.setImageBitmap(bitmap);
        frame8Image3.setImageBitmap(bitmap);
        frame8Image4.setImageBitmap(bitmap);
        frame8Image5.setImageBitmap(bitmap);
        frame8Image6.setImageBitmap(bitmap);
        frame8Image7.setImageBitmap(bitmap);
        frame8Image8.setImageBitmap(bitmap);
        frame8Image9.setImageBitmap(bitmap);

        frame9Image1.setImageBitmap(bitmap);
        frame9Image2.setImageBitmap(bitmap);
        frame9Image3.setImageBitmap(bitmap);
        frame9Image4.setImageBitmap(flippedBitmap);
        frame9Image5.setImageBitmap(flippedBitmap);
        frame9Image6.setImageBitmap(flippedBitmap);

        frame10Image1.setImageBitmap(bitmap);
        frame10Image2.setImageBitmap(bitmap);
        frame10Image3.setImageBitmap(bitmap);
        frame10Image4.setImageBitmap(flippedBitmap);
        frame10Image5.setImageBitmap(flippedBitmap);
        frame10Image6.setImageBitmap(flippedBitmap);

        frame11Image1.setImageBitmap(bitmap);
        frame11Image2.setImageBitmap(bitmap);
        frame11Image3.setImageBitmap(bitmap);
        frame11Image4.setImageBitmap(bitmap);
        frame11Image5.setImageBitmap(bitmap);
        frame11Image6.setImageBitmap(bitmap);
        frame11Image7.setImageBitmap(bitmap);
        frame11Image8.setImageBitmap(bitmap);
        frame11Image9.setImageBitmap(bitmap);

        frame12Image1.setImageBitmap(bitmap);
        frame12Image2.setImageBitmap(bitmap);
        frame12Image3.setImageBitmap(bitmap);
        frame12Image4.setImageBitmap(bitmap);
        frame12Image5.setImageBitmap(bitmap);
        frame12Image6.setImageBitmap(bitmap);
        frame12Image7.setImageBitmap(bitmap);
        frame12Image8.setImageBitmap(bitmap);
        frame12Image9.setImageBitmap(bitmap);


        // setAlpha takes 0..255, so 240 is about 94 percent opaque and 100 about 39 percent. Frame
        // 1 fades from slot 2 to slot 6, with slot 1 left at its existing alpha.
        frame1Image2.setAlpha(240);
        frame1Image3.setAlpha(210);
        frame1Image4.setAlpha(167);
        frame1Image5.setAlpha(127);
        frame1Image6.setAlpha(100);


        frame2Image2.setAlpha(240);
        frame2Image3.setAlpha(210);
        frame2Image4.setAlpha(167);
        frame2Image5.setAlpha(127);
        frame2Image6.setAlpha(127);


        frame3Image2.setAlpha(240);
        frame3Image3.setAlpha(210);
        frame3Image4.setAlpha(127);
        frame3Image5.setAlpha(100);

        frame4Image2.setAlpha(240);
        frame4Image3.setAlpha(210);
        frame4Image4.setAlpha(127);
        frame4Image5.setAlpha(100);


        // Frame 5 fades the other way: slot 1 is faintest at 127 and slots 6 and 7 strongest at
        // 240, with slots 8 and 9 untouched.
        frame5Image1.setAlpha(127);
        frame5Image2.setAlpha(180);
        frame5Image3.setAlpha(180);
        frame5Image4.setAlpha(210);
        frame5Image5.setAlpha(210);
        frame5Image6.setAlpha(240);
        frame5Image7.setAlpha(240);


        // In frame 8 only slots 4 to 9 fade, in pairs: 220, then 180, then 127.
        frame8Image4.setAlpha(220);
        frame8Image5.setAlpha(220);
        frame8Image6.setAlpha(180);
        frame8Image7.setAlpha(180);
        frame8Image8.setAlpha(127);
        frame8Image9.setAlpha(127);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // Result of the eraser screen: the base image is reread from the shared
                    // AppConstants.defaultBitmap and pushed into every slot.
                    sourceBitmap = AppConstants.defaultBitmap;
                    setPreviewBitmap(sourceBitmap);
                    // Level 100 builds a white tint with alpha 0, so every slot's filter is
                    // replaced by one that changes nothing.
                    applyColorFilter(buildColorFilter(100));
                    break;
                case 222:
                    // Passes ShareActivity's success back to this screen's caller before closing.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without calling setResult, so a caller waiting for a result receives
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_Background:
                AdsHelper.showAdsIfNeeded(ImageEditingActivity.this);
                if (backgroundList.getVisibility() == View.VISIBLE) {
                    backgroundList.setVisibility(View.GONE);
                } else {
                    backgroundList.setVisibility(View.VISIBLE);
                }

                mirrorList.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                break;
            // The eraser hides all panels and opens EraseImageActivity with request code 111; its
            // OK result reloads the image in onActivityResult.
            case R.id.ic_Eraser:
                AdsHelper.showAdsIfNeeded(ImageEditingActivity.this);
                mirrorList.setVisibility(View.GONE);
                backgroundList.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);

                Intent intent = new Intent(ImageEditingActivity.this, EraseImageActivity.class);
                startActivityForResult(intent, 111);
                break;
            // Save skips the ad call and goes straight to the capture and share flow.
            case R.id.ic_Save:
                shareImage();
                break;
            case R.id.ic_Mirror:
                AdsHelper.showAdsIfNeeded(ImageEditingActivity.this);
                if (mirrorList.getVisibility() == View.VISIBLE) {
                    mirrorList.setVisibility(View.GONE);
                } else {
                    mirrorList.setVisibility(View.VISIBLE);
                }

                backgroundList.setVisibility(View.GONE);
                brightnessBar.setVisibility(View.GONE);
                break;
            case R.id.ic_Brightness:
                AdsHelper.showAdsIfNeeded(ImageEditingActivity.this);
                if (brightnessBar.getVisibility() == View.VISIBLE) {
                    brightnessBar.setVisibility(View.GONE);
                } else {
                    brightnessBar.setVisibility(View.VISIBLE);
                }

                mirrorList.setVisibility(View.GONE);
                backgroundList.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        sourceBitmap = AppConstants.defaultBitmap;
        initViews();


        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial));

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAd.loadAd(adRequest);

        // Set the ad listener that shows the interstitial
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it loads, without waiting for any user action.
                showInterstitial();
            }
        });

    }
}
