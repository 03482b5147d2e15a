/*
 * Robolectric tests drive the photo flow end to end: an AddImageAdapter grid whose camera cell
 * starts TakePhotoActivity for a result and whose image cells open PhotoViewActivity, then
 * TakePhotoActivity itself choosing gallery or camera, taking a simulated result and finishing
 * with the paths that getDataPath and getDataPathArr read back. The tests share one caller
 * activity, and Robolectric records each activity it starts so they can be popped and rebuilt from
 * their intents. Content URIs registered on the shadow resolver carry "image n" bytes, so copied
 * files can be checked by their text. FileProvider's static root cache is cleared before the
 * camera branch so its URIs use this test's directories.
 */
package com.fenbelix.photoview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenbelix.R;
import com.fenbelix.photo.PublicImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * Built once per test instance; its shadow queues every started intent, and each
     * getNextStartedActivity call removes one entry.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void addImageGridOpensThePickerFromTheCameraCellAndTheViewerFromAnImage() {
        // The second argument comes back below as the picker's request code.
        AddImageAdapter adapter = new AddImageAdapter(caller, 10, false);
        PublicImage add = new PublicImage(), first = new PublicImage(), second = new PublicImage();
        // Only the add cell has no cover, so only the image cells have a url to view.
        add.isAdd = true;
        first.cover = "http://127.0.0.1:18089/files/a.png";
        second.cover = "https://127.0.0.1:18089/files/b.png";
        adapter.getList().addAll(Arrays.asList(add, first, second));
        GridView grid = new GridView(caller);

        // Passing a null convertView makes the adapter inflate a fresh cell; position 0 is the add
        // cell.
        ImageView camera = adapter.getView(0, null, grid).findViewById(R.id.img);
        assertEquals(R.mipmap.btn_camera, shadowOf(camera.getDrawable()).getCreatedFromResId());
        camera.performClick();
        // This pops the start recorded by the click, so a later start is not confused with it.
        ShadowActivity.IntentForResult picker = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(TakePhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(10, picker.requestCode);

        // Position 2 is the https image.
        ImageView secure = adapter.getView(2, null, grid).findViewById(R.id.img);
        // a secure address is loaded as it is, not as a local file
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(secure).startsWith(second.cover));
        secure.performClick();
        Intent viewer = shadowOf(caller).getNextStartedActivity();
        // The recorded intent is replayed into a real PhotoViewActivity, and the first child of
        // its content view is taken as the pager.
        ViewPager pager = (ViewPager) ((ViewGroup) Robolectric.buildActivity(PhotoViewActivity.class, viewer).setup()
                .get().findViewById(android.R.id.content)).getChildAt(0);
        // the add cell has no url: the viewer gets the two images, at the tapped one
        assertEquals(2, pager.getAdapter().getCount());
        // Adapter positions 1 and 2 become pages 0 and 1, so the tapped position 2 lands on page
        // 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void multiplePickReturnsUpToMaxCountCopiedFiles() throws Exception {
        // Request code 20, multiple selection, and at most 2 images.
        TakePhotoActivity activity = start(20, true, 2);
        choose(activity, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // Three URIs are offered while the maximum is 2, so the result must be cut to the first
        // two.
        ClipData clip = ClipData.newRawUri("", image(activity, 1));
        clip.addItem(new ClipData.Item(image(activity, 2)));
        clip.addItem(new ClipData.Item(image(activity, 3)));
        Intent result = new Intent();
        result.setClipData(clip);
        // receiveResult routes the result to the activity's onActivityResult as the matching
        // request.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);

        Intent data = finished(activity);
        List<String> paths = TakePhotoActivity.getDataPathArr(data);
        assertEquals(2, paths.size());
        assertEquals("image 1", read(paths.get(0)));
        assertEquals("image 2", read(paths.get(1)));
        // In multiple mode the single-path accessor still answers, with the first path of the
        // list.
        assertEquals(paths.get(0), TakePhotoActivity.getDataPath(data));
    }

    @Test
    public void singlePickFromGalleryOrCameraReturnsOnePath() throws Exception {
        TakePhotoActivity activity = start(10, false, 1);
        choose(activity, 1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(activity, 7)));
        Intent data = finished(activity);
        // A single pick leaves the array extra unset and fills only the single path.
        assertNull(TakePhotoActivity.getDataPathArr(data));
        assertEquals("image 7", read(TakePhotoActivity.getDataPath(data)));

        activity = start(10, false, 1);
        // Cleared after this activity is built and before the camera choice, so the camera URI is
        // made from this test's directories.
        clearFileProviderRoots();
        choose(activity, 0);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera returns no data, so the activity can only return the file it made before
        // starting the capture.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // the camera wrote to the uri of the returned file, in the cache dir
        File photo = new File(TakePhotoActivity.getDataPath(finished(activity)));
        assertEquals(activity.getCacheDir(), photo.getParentFile());
        // The EXTRA_OUTPUT uri must equal the one FileProvider makes for the returned file under
        // this authority; otherwise the camera would write elsewhere.
        assertEquals(FileProvider.getUriForFile(activity, "android.support.v4.fileProvider", photo),
                capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    /** FileProvider keeps its roots in a static cache: each Robolectric test has its own dirs */
    public static void clearFileProviderRoots() {
        // Clearing the map makes the next getUriForFile read the roots again.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Goes through the public static helper so the activity gets exactly the extras the app would
     * send, then builds it from the recorded intent.
     */
    private TakePhotoActivity start(int requestCode, boolean multi, int max) {
        TakePhotoActivity.startActivityForSiglePhoto(caller, requestCode, false, multi, max);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(TakePhotoActivity.class, started).setup().get();
    }

    // 0: camera, 1: gallery
    private static void choose(Activity activity, int choice) {
        ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(choice)
                .performClick();
    }

    private static Uri image(Activity activity, int n) {
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        // The resolver returns this stream when the uri is opened, so a copy of it holds "image
        // n"; the stream can be read only once.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(("image " + n).getBytes()));
        return uri;
    }

    private static Intent finished(Activity activity) {
        // The activity must have called finish() with RESULT_OK before its result intent counts.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static String read(String path) throws Exception {
        // Reads the copied file whole; the contents are ASCII, so the default charset decodes them
        // unchanged.
        return new String(Files.readAllBytes(new File(path).toPath()));
    }
}
