/*
 * Base activity that lets a subclass obtain an image by camera capture or gallery pick, optionally
 * cropped. A DropDownDialog selection reaches captureImage or pickImage, which launch system
 * intents with request codes. onActivityResult then either starts a crop or hands a File to
 * onMediaFile, and a crop result is handed to onMedia as a Bitmap. Subclasses choose between those
 * paths through isCropBitmap. The capture target file is kept in captureImageFile and carried
 * through onSaveInstanceState so a recreated activity can still find the photo.
 */
package com.wellalia.wowojin.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.wellalia.wowojin.ui.view.DropDownDialog;
import com.wellalia.wowojin.utils.FileUtils;
import com.wellalia.wowojin.utils.IntentFactory;
import com.galdador.foundation.apache.lang.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 提供拍照、选择相册功能
 */
public abstract class MediaSupportActivity extends BaseActivity {
    /**
     * Bundle key under which captureImageFile's absolute path survives activity recreation.
     */
    public static final String SAVED_CAPTURE_IMAGE_FILE_PATH = "SAVED_CAPTURE_IMAGE_FILE_PATH";
    public static final String SAVED_CROP_IMAGE_FILE_PATH = "SAVED_CROP_IMAGE_FILE_PATH";

    /**
     * Request codes that tell apart the results arriving in onActivityResult.
     */
    protected static final int REQ_TAKE_IMAGE = 1;
    protected static final int REQ_PICK_IMAGE = 2;
    protected static final int REQ_CROP_IMAGE = 3;
    protected static final int REQ_SYSTEM_IMAGE = 4;

    public static final DropDownDialog.Item SYSTEM_PHOTO_ITEM = new DropDownDialog.Item(0, 0, "系统头像");

    public static final DropDownDialog.Item TAKE_PHOTO_ITEM = new DropDownDialog.Item(1, 0, "拍照上传");

    public static final DropDownDialog.Item PICK_PHOTO_ITEM = new DropDownDialog.Item(2, 0, "从相册选择");
    public static final DropDownDialog.Item DELETE_PHOTO = new DropDownDialog.Item(3, 0, "删除");
    public static final DropDownDialog.Item CANCEL_PHOTO = new DropDownDialog.Item(4, 0, "取消");
    /**
     * File the camera is asked to write into; set by captureImage and read back when
     * REQ_TAKE_IMAGE returns.
     */
    protected File captureImageFile;

    public int imageType = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_TAKE_IMAGE:
                    // The camera writes to captureImageFile rather than returning data, so that
                    // file itself is either cropped or delivered.
                    if (isCropBitmap()) {
                        startCropActivity(Uri.fromFile(captureImageFile));
                    } else {
                        onMediaFile(requestCode, captureImageFile);
                    }

                    break;
                case REQ_PICK_IMAGE:
                    if (isCropBitmap()) {
                        startCropActivity(data.getData());
                    } else {
                        // Without cropping, FileUtils.getPath turns the picked content URI into a
                        // file path before delivery.
                        onMediaFile(requestCode, new File(FileUtils.getPath(context,data.getData())));
                    }
                    break;
                case REQ_CROP_IMAGE:
                    Bitmap bitmap = null;
                    // The cropped image arrives as a Bitmap in the "data" extra; when there are no
                    // extras, onMedia receives null.
                    if (data != null && data.getExtras() != null) {
                        bitmap = data.getExtras().getParcelable("data");
                    }
                    onMedia(requestCode, bitmap);
                    break;
                case REQ_SYSTEM_IMAGE:
                    break;
            }

        }
    }

    /**
     * True for URIs from the system media documents provider, whose ids are resolved to a file
     * path before cropping.
     */
    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private void startCropActivity(Uri uri) {
        Uri cropUrl = uri;
        if (isMediaDocument(uri)) {
            // Document ids have the form "type:id". For example, "image:42" gives type "image" and
            // id "42". That row's _data path, if any, is then passed to the crop as a file URI.
            String wholeID = DocumentsContract.getDocumentId(uri);
            String id = wholeID.split(":")[1];
            String type = wholeID.split(":")[0];
            // contentUri stays null for types other than image, video and audio.
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
            String imagePath = getDataColumn(contentUri, "_id=?", new String[]{id});
            // When no path is found, the original document URI is passed to the crop unchanged.
            if (imagePath != null) {
                cropUrl = Uri.fromFile(new File(imagePath));
            }
        }
        // Failures to start the crop are only printed, so no result callback follows.
        try {
            logger.debug("dev#### cropUrl: " + cropUrl);
            startActivityForResult(IntentFactory.createCropImageIntent(cropUrl), REQ_CROP_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the _data value of the first row matching selection, or null when the query gives no
     * cursor or no rows; the cursor is closed in every case.
     */
    public String getDataColumn(Uri uri, String selection,
                                String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        String[] projection =
                {
                        column
                };
        try {
            cursor = getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Receives the captured or picked file when isCropBitmap is false; requestCode tells which
     * source produced it.
     */
    protected abstract void onMediaFile(int requestCode, File mediaFile);

    /**
     * Receives the crop result, possibly null, with REQ_CROP_IMAGE as requestCode.
     */
    protected abstract void onMedia(int requestCode, Bitmap bitmap);

    protected abstract boolean isCropBitmap();

    protected void pickImage() {
        try {
            // Exceptions from launching the pick intent are only printed.
            startActivityForResult(IntentFactory.createPickImageIntent(), REQ_PICK_IMAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    protected void captureImage() {
        // Fixes the activity to portrait and generates a fresh capture file for every capture
        // before the camera intent is sent.
        lockPortrait();
        captureImageFile = FileUtils.generateCaptureImageFile();
        Intent intent = IntentFactory.createCaptureImageIntent(captureImageFile);
        startActivityForResult(intent, REQ_TAKE_IMAGE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a non-null capture file is saved; onRestoreInstanceState ignores a blank or missing
        // path and keeps the current field.
        if (captureImageFile != null) {
            outState.putString(SAVED_CAPTURE_IMAGE_FILE_PATH, captureImageFile.getAbsolutePath());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String savedCaptureImageFilePath = savedInstanceState.getString(SAVED_CAPTURE_IMAGE_FILE_PATH);
        if (StringUtils.isNotBlank(savedCaptureImageFilePath)) {
            captureImageFile = new File(savedCaptureImageFilePath);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The default menu offers capture, pick and cancel; the system-photo and delete items are
     * defined but not included here.
     */
    protected List<DropDownDialog.Item> createDropDownDialogItems() {
        List<DropDownDialog.Item> items = new ArrayList<DropDownDialog.Item>();
        items.add(TAKE_PHOTO_ITEM);
        items.add(PICK_PHOTO_ITEM);
        items.add(CANCEL_PHOTO);
        return items;
    }

    public class DefaultDropDownDialogItemSelectedListener implements DropDownDialog.ItemSelectedListener {

        @Override
        public void onSelected(DropDownDialog.Item item) {
            // Items are compared by type. Capture and pick both need the SD card, so when it is
            // not mounted a short toast is shown and nothing is launched; any other item, such as
            // cancel, does nothing.
            if ((item.type == TAKE_PHOTO_ITEM.type || item.type == PICK_PHOTO_ITEM.type) && !FileUtils.isCardMounted()) {
                Toast.makeText(MediaSupportActivity.this, "sd卡未加载", Toast.LENGTH_SHORT).show();
                return;
            } else if (item.type == TAKE_PHOTO_ITEM.type) {
                captureImage();
            } else if (item.type == PICK_PHOTO_ITEM.type) {
                pickImage();
            }
        }



    }

    protected void lockPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
