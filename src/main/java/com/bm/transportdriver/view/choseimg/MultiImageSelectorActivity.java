/*
 * Shows the device's images in a grid, newest first, optionally behind a camera cell. onCreate
 * reads the intent options, fills images from the media store, then binds ImageAdapter. A tap
 * either starts the camera or goes through pick: single mode returns that path at once, while
 * multi mode toggles it in selected, up to maxCount. Thumbnails are decoded on a two-thread pool,
 * handed back to the main thread through handler, and kept in an LruCache sized by bytes. The path
 * of a pending photo is saved with the instance state so onActivityResult can still return it
 * after the activity is recreated.
 */
package com.bm.transportdriver.view.choseimg;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bm.transportdriver.R;
import com.bm.transportdriver.view.choseimg.util.MultiImageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择图片：列出手机里的图片（可带“拍照”入口），单选点一下即返回，多选点“完成”返回。
 * 入参见 MultiImageConfig.initMultiImageSelector：show_camera、max_select_count、select_count_mode(0单选/1多选)。
 * 结果：RESULT_OK，ArrayList&lt;String&gt; select_result（图片路径）。
 */
public class MultiImageSelectorActivity extends Activity {

    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String EXTRA_SELECT_COUNT = "max_select_count";
    private static final String EXTRA_SELECT_MODE = "select_count_mode";
    private static final String EXTRA_RESULT = "select_result";
    private static final int MODE_MULTI = 1;

    /**
     * Bundle key for cameraFile's path, so the photo's target survives recreation while the camera
     * app is in front.
     */
    private static final String KEY_CAMERA_FILE = "camera_file";
    /**
     * Smallest edge, in px, that decodeThumb keeps when it picks a sample size.
     */
    private static final int THUMB_SIZE = 200;

    private boolean showCamera;
    /**
     * True only for MODE_MULTI. Missing or other modes are handled here: a missing extra counts as
     * multi, any other value as single.
     */
    private boolean multi;
    /**
     * Only limits multi mode; single mode returns after one tap.
     */
    private int maxCount;
    /** 设备上的图片路径，按时间倒序 */
    private final ArrayList<String> images = new ArrayList<String>();
    /**
     * Paths picked in multi mode, in tap order. The checkmarks, the commit label and the result
     * all read this list.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    /** 拍照时照片保存的位置 */
    private File cameraFile;

    private Button commit;
    private ImageAdapter adapter;

    /**
     * Capacity is about 4 MB of pixels, because sizeOf weighs each entry by its byte count instead
     * of counting entries.
     */
    private final LruCache<String, Bitmap> thumbs = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Two background decode threads. onDestroy shuts them down, and showThumb stops queuing work
     * after that.
     */
    private final ExecutorService loader = Executors.newFixedThreadPool(2);
    /**
     * Bound to the main looper so the cache and ImageViews are only touched on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_image_activity_default);

        Intent intent = getIntent();
        // Defaults when extras are missing: camera shown, multi mode, limit taken from
        // MultiImageConfig.maxNum.
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, MultiImageConfig.maxNum);
        multi = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI;
        // Restores the pending photo path so onActivityResult can still return or delete it after
        // recreation.
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        commit = (Button) findViewById(R.id.commit);
        // Only multi mode needs a confirm step; single mode finishes inside pick.
        commit.setVisibility(multi ? View.VISIBLE : View.GONE);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps with nothing selected are ignored; updateCommit also keeps the button
                // disabled then.
                if (!selected.isEmpty()) {
                    returnResult(selected);
                }
            }
        });
        // Needs commit assigned first. Starts as disabled with a count of zero.
        updateCommit();

        // Runs the media query on the main thread before the adapter exists, so the grid opens
        // with the full list.
        loadImages();
        GridView grid = (GridView) findViewById(R.id.grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the camera cell shown, position 0 is the camera and adapter.getItem shifts
                // every other position back by one.
                if (showCamera && position == 0) {
                    openCamera();
                } else {
                    pick(adapter.getItem(position));
                }
            }
        });
    }

    /** 查询手机里的图片 */
    private void loadImages() {
        // Only column 0, the file path, is read. DATE_ADDED is requested so the query can sort
        // newest first.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor ends the loop at once, leaving images empty.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null or empty path are skipped.
                if (path != null && path.length() > 0) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            // 没有读取存储的权限时只显示拍照
        } finally {
            // Closed in finally so the cursor is released even when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * In multi mode a second tap on a path removes it. A new path is refused once selected holds
     * maxCount: with maxCount 3 and three already picked, a fourth tap only shows the toast and
     * changes nothing.
     */
    private void pick(String path) {
        if (!multi) {
            ArrayList<String> one = new ArrayList<String>();
            one.add(path);
            returnResult(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        // Refreshes the label, then the grid, so checkmarks follow selected.
        updateCommit();
        adapter.notifyDataSetChanged();
    }

    private void updateCommit() {
        commit.setEnabled(!selected.isEmpty());
        // With two of nine picked the label reads 完成(2/9).
        commit.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    /**
     * Asks a camera app to write a full-size photo into a new file in the app's external pictures
     * folder, falling back to internal files when that folder is unavailable.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No app handles the capture intent: show a toast and leave cameraFile unchanged.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        // The millisecond timestamp gives each shot its own file name.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = Uri.fromFile(cameraFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // 自己给出 ClipData 和写权限，系统就不再把 file:// 地址交给媒体库扫描改写
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, MultiImageConfig.REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, and results that arrive with no known target file.
        if (requestCode != MultiImageConfig.REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // The photo is added after anything already picked and returned at once without
            // pressing commit. In single mode selected is empty, so the result holds only the
            // photo.
            ArrayList<String> result = new ArrayList<String>(selected);
            result.add(cameraFile.getAbsolutePath());
            returnResult(result);
        } else {
            // Cancelled or failed shot: the reserved file is deleted and forgotten.
            cameraFile.delete();
            cameraFile = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only while a shot is pending.
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    private void returnResult(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops queued decodes so no new work starts after the activity is gone.
        loader.shutdownNow();
        super.onDestroy();
    }

    /** 在后台线程解码缩略图，回到主线程显示（行已复用给别的图片时不显示） */
    private void showThumb(final ImageView iv, final String path) {
        // The tag is set before the cache lookup so an older decode still running for this reused
        // view sees the new path and does not overwrite it.
        iv.setTag(path);
        Bitmap cached = thumbs.get(path);
        // On a cache miss this sets null, clearing the reused view's previous picture until the
        // decode arrives.
        iv.setImageBitmap(cached);
        // After shutdown, execute would throw RejectedExecutionException, so nothing more is
        // queued.
        if (cached != null || loader.isShutdown()) {
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeThumb(path);
                // An unreadable file posts nothing and the cell stays blank.
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is filled on the main thread even if the view has since moved
                        // on, so scrolling back shows the result at once.
                        thumbs.put(path, bitmap);
                        if (path.equals(iv.getTag())) {
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * The first pass reads only the bounds. The sample then doubles while halving again keeps both
     * sides at least THUMB_SIZE. For 1000×800, a sample of 2 gives 500×400 and 4 gives 250×200; 8
     * would give 125 wide, so 4 is used.
     */
    private static Bitmap decodeThumb(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // If the bounds cannot be read, outWidth is -1, the loop never runs and the sample stays
        // 1.
        while (opts.outWidth / (sample * 2) >= THUMB_SIZE && opts.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Grid adapter over images, with the camera cell placed first when showCamera is set.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            // Must not be called for the camera cell, where the index would be -1.
            return images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycled camera cells and image cells apart, so each convertView
            // already has the right layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return showCamera && position == 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.multi_image_list_item_camera, parent, false);
                }
                return convertView;
            }
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.multi_image_list_item_image, parent, false);
            }
            String path = getItem(position);
            showThumb((ImageView) convertView.findViewById(R.id.image), path);
            // Redrawn after each pick through notifyDataSetChanged.
            convertView.findViewById(R.id.checkmark)
                    .setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
