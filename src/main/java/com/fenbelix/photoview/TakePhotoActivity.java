/*
 * Lets the user take one photo or pick images from the gallery, and returns absolute file paths in
 * the app's cache directory. The static starters pass the multi flag and maxCount as extras.
 * onClick either gives the camera a FileProvider URI for a new temp file or opens
 * ACTION_GET_CONTENT. onActivityResult collects the paths, caps them at maxCount and finishes with
 * RESULT_OK. photoFile carries the camera target from onClick to onActivityResult.
 */
package com.fenbelix.photoview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：拍照或从相册选择（可多选，最多 maxCount 张）。
 * 选中的图片复制到缓存目录，以文件路径 setResult(RESULT_OK, data) 返回：
 * getDataPath 取第一张，getDataPathArr 取多选时的全部（单选时为 null）。
 */
public class TakePhotoActivity extends Activity implements View.OnClickListener {
    /**
     * Extra keys, shared by the starters, onCreate and the result readers.
     */
    private static final String KEY_MULTI = "multi";
    private static final String KEY_MAX_COUNT = "maxCount";
    private static final String KEY_PATH = "path";
    private static final String KEY_PATHS = "paths";
    /**
     * Request codes for this activity's own calls to startActivityForResult; they are unrelated to
     * the caller's requestCode.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    /**
     * 与清单中 FileProvider 的 authority 一致
     */
    private static final String AUTHORITY = "android.support.v4.fileProvider";

    private boolean multi;
    private int maxCount;
    /**
     * Set just before the camera starts and read when its result arrives.
     */
    private File photoFile;
    private Button btnCamera;

    /**
     * 单张
     *
     * @param flag 调用方都传 false，此处不使用
     */
    public static void startActivityForSiglePhoto(Activity activity, int requestCode, boolean flag) {
        // Single mode: multi is false and at most one image is returned.
        startActivityForSiglePhoto(activity, requestCode, flag, false, 1);
    }

    /**
     * @param multi    是否多选
     * @param maxCount 多选时最多张数
     */
    public static void startActivityForSiglePhoto(Activity activity, int requestCode, boolean flag, boolean multi,
                                                  int maxCount) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(KEY_MULTI, multi);
        intent.putExtra(KEY_MAX_COUNT, maxCount);
        // The caller gets its result in onActivityResult under its own requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getDataPath(Intent data) {
        // On RESULT_OK from this activity this always holds the first path, in either mode.
        return data.getStringExtra(KEY_PATH);
    }

    public static ArrayList<String> getDataPathArr(Intent data) {
        return data.getStringArrayListExtra(KEY_PATHS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multi = getIntent().getBooleanExtra(KEY_MULTI, false);
        // Defaults to 1 when the extra is absent.
        maxCount = getIntent().getIntExtra(KEY_MAX_COUNT, 1);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        btnCamera = new Button(this);
        btnCamera.setText("拍照");
        btnCamera.setOnClickListener(this);
        layout.addView(btnCamera);
        Button btnGallery = new Button(this);
        btnGallery.setText("从相册选择");
        btnGallery.setOnClickListener(this);
        layout.addView(btnGallery);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Any click other than the camera button is treated as the gallery button.
        if (v == btnCamera) {
            photoFile = newCacheFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes straight into the temp file. A private cache file can be
            // reached only through a content URI from FileProvider, together with the write grant
            // on the next line.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, AUTHORITY, photoFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // The picker may still return a single item, which is why both ClipData and getData
            // are handled below.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 取消时留在选择界面
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            // The camera result's data is not used here; the picture is in the file passed as
            // EXTRA_OUTPUT.
            paths.add(photoFile.getAbsolutePath());
        } else if (data != null) {
            List<Uri> uris = new ArrayList<>();
            // Multiple selections arrive as ClipData items, while a single pick may come only
            // through getData. For example, three picks give three clip items, and one pick may
            // set getData alone.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // The cap counts successful copies only. With maxCount 2 and picks A, B and C
                // where B fails to copy, A and C are returned.
                if (paths.size() >= maxCount) {
                    break;
                }
                String path = copyToCache(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        // With nothing usable (no data, or every copy failed) the activity stays open, the same as
        // after a cancel.
        if (paths.isEmpty()) {
            return;
        }
        Intent result = new Intent();
        // The first path is always set so getDataPath works in both modes; the full list is added
        // only in multi mode.
        result.putExtra(KEY_PATH, paths.get(0));
        if (multi) {
            result.putStringArrayListExtra(KEY_PATHS, paths);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private File newCacheFile() {
        try {
            // Gives each photo a unique name under the cache directory, always with the .jpg
            // suffix whatever the source format.
            return File.createTempFile("photo_", ".jpg", getCacheDir());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把选中的图片复制到缓存目录，失败返回 null
     */
    private String copyToCache(Uri uri) {
        File file = newCacheFile();
        // try-with-resources closes both streams on success and on failure.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Returning null lets the caller skip this image and keep going with the rest.
            Log.e("TakePhotoActivity", "copy " + uri + " failed", e);
            return null;
        }
    }
}
