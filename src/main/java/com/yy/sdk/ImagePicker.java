/*
 * Lets the game open the system image picker and get back a file path. openPhoto records the
 * wanted size and starts the picker on GameActivity. onActivityResult then turns the pick into a
 * PNG scaled to that size in the cache directory and reports its path through
 * GameActivity.onGPEvent("onOpenPhotoResult"). The width and height fields are shared state
 * between the two calls, so a second openPhoto before the first result arrives overwrites the size
 * that result is scaled to.
 */
package com.yy.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.lanvaza.GameActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the player pick an image; the game gets the path of a PNG scaled to the asked size, or ""
 * when nothing was picked.
 */
public class ImagePicker extends ICommonSDK {
    private static final String TAG = "ImagePicker";
    /**
     * Marks the picker's own result; onActivityResult ignores any other request code, so results
     * meant for other screens pass through untouched.
     */
    private static final int REQUEST_PICK_IMAGE = 7301;
    private static ImagePicker sInstance;
    private int mWidth;
    private int mHeight;

    protected ImagePicker() {
        YYSDKCenter.onAddCommonSDK(this);
    }

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    @Override
    public String getSDKName() {
        return "ImagePicker";
    }

    /**
     * Stores the size before launching, because the picked image only arrives later in
     * onActivityResult and is scaled with these stored values.
     */
    public void openPhoto(int width, int height) {
        mWidth = width;
        mHeight = height;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        GameActivity.sGameActivity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        // The event fires in every case, so the game always gets an answer: the saved path, or ""
        // on cancel, missing data or any failure in saveScaled.
        String path = "";
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            path = saveScaled(GameActivity.sGameActivity, data.getData());
        }
        GameActivity.onGPEvent("onOpenPhotoResult", path);
    }

    private String saveScaled(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            if (picked == null) {
                return "";
            }
            // The image is stretched to exactly mWidth x mHeight, ignoring aspect ratio; a width
            // or height of 0 makes createScaledBitmap throw, which the catch below turns into "".
            Bitmap scaled = Bitmap.createScaledBitmap(picked, mWidth, mHeight, true);
            // The millisecond timestamp gives each pick its own file name, for example photo_
            // followed by the current time and .png.
            File out = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "saveScaled: " + e);
            return "";
        }
    }
}
