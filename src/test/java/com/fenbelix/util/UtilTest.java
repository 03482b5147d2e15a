/*
 * Robolectric tests call utility classes directly against a fresh activity. They cover TimeUtil's
 * month day counts, its duration text and date picker, StringUtil's emoji and empty checks,
 * DataCleanManager's cache size and clearing across the internal and external cache directories,
 * Helper's status bar light mode, JsonResultUtil's parsing and its error toast, and
 * ShareJsonUtil's storage. Each test only asserts on the values these utilities return or leave
 * behind.
 */
package com.fenbelix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.fenbelix.http.ResultRequest;
import com.fenbelix.shareUser.ShareJsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void timeUtilCountsMonthsIncludingDecember() {
        // Counts the given number of months from the given one: 30 for November plus 31 for
        // December gives 61.
        assertEquals(61, TimeUtil.GetDays(2021, 11, 2));
        // Starting in December wraps into 2022, which is not a leap year, so February counts 28.
        assertEquals(31 + 31 + 28, TimeUtil.GetDays(2021, 12, 3));
        // 2024 is a leap year: 29 for February plus 31 for March.
        assertEquals(29 + 31, TimeUtil.GetDays(2024, 2, 2));
        // 90061 s = 86400 + 3600 + 60 + 1; the leftover second is not shown.
        assertEquals("1天1小时1分钟", TimeUtil.timePhpTime(90061));
    }

    @Test
    public void timeUtilWritesThePickedTimeIntoTheButton() {
        Button button = new Button(activity);
        new TimeUtil(activity).changeDateFormat(button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The picked value is written by work posted to the main looper, so it must run before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The button ends up showing the value as yyyy-MM-dd HH:mm.
        assertTrue(button.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void emojiIsDetectedAndPlainTextIsNot() {
        assertTrue(StringUtil.containsEmoji("好的😀"));
        assertTrue(StringUtil.containsEmoji("❤"));
        // A lone high surrogate also counts as emoji.
        assertTrue(StringUtil.containsEmoji("a\uD83D"));
        // CJK characters, letters, digits and full-width punctuation are not emoji.
        assertFalse(StringUtil.containsEmoji("奶粉 Milk 123，。！"));
        assertTrue(StringUtil.isNullOrEmpty(null));
        assertTrue(StringUtil.isNullOrEmpty(""));
        // Whitespace is not empty.
        assertFalse(StringUtil.isNullOrEmpty(" "));
    }

    @Test
    public void cacheSizeCountsBothCacheDirsAndClearingEmptiesThem() throws Exception {
        // Clearing first keeps files left by earlier work from counting.
        DataCleanManager.clearAllCache(activity);
        assertEquals("0KB", DataCleanManager.getTotalCacheSize(activity));
        File nested = new File(activity.getCacheDir(), "web/page");
        nested.mkdirs();
        // Two directories deep, so the size must be counted recursively.
        sized(new File(nested, "a.bin"), 1024 * 1024);
        sized(new File(activity.getExternalCacheDir(), "b.bin"), 512 * 1024);
        // 1024 KB internal plus 512 KB external is 1536 KB, shown as 1.5MB.
        assertEquals("1.5MB", DataCleanManager.getTotalCacheSize(activity));
        DataCleanManager.clearAllCache(activity);
        assertEquals("0KB", DataCleanManager.getTotalCacheSize(activity));
        // Clearing removes the contents but keeps the cache directory itself.
        assertTrue(activity.getCacheDir().isDirectory());
    }

    @Test
    public void helperPicksAndroidMAndTogglesTheLightStatusBar() {
        // no MIUI or Flyme window flags here
        assertEquals(Helper.ANDROID_M, Helper.statusBarLightMode(activity));
        View decor = activity.getWindow().getDecorView();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        Helper.statusBarDarkMode(activity, Helper.ANDROID_M);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void jsonResultUtilReadsTheAnswerAndSurvivesBadOnes() {
        ResultRequest ok = JsonResultUtil.checkResult(activity, "{\"status\":1,\"data\":\"x\",\"msg\":\"成功\"}");
        assertEquals(1, ok.getStatus());
        assertEquals("x", ok.getData());
        assertEquals("成功", ok.getMsg());
        ResultRequest partial = JsonResultUtil.checkResult(activity, "{\"status\":0,\"msg\":\"no data\"}");
        assertEquals(0, partial.getStatus());
        // Without a data field the status is still read, but msg stays null.
        assertNull(partial.getMsg());
        assertNull(JsonResultUtil.checkResult(activity, null).getData());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The third argument set to true makes the failed parse show the error toast; without it
        // no toast appears.
        JsonResultUtil.checkResult(activity, null, true);
        assertEquals("连接服务器出错！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareJsonUtilKeepsStringsAcrossInstances() {
        new ShareJsonUtil(activity).setJsonString("home", "{\"a\":1}");
        // Separate instances read the same stored value, and an absent key yields the given
        // default.
        assertEquals("{\"a\":1}", new ShareJsonUtil(activity).getJsonString("home", ""));
        assertEquals("none", new ShareJsonUtil(activity).getJsonString("other", "none"));
    }

    private static void sized(File file, long length) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength creates the file at that size without writing data.
            raf.setLength(length);
        }
    }
}
