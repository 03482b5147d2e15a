package com.torvero.bmmy.https;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's upload and version query reach the API stand-in and give its answers: the uploaded photo is served
 * at the path it answers, and the version query answers the version and the url of the APK the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpmplTest {

    @Test
    public void uploadAndVersionReachTheServer() throws Exception {
        ApiServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        httpmpl http = new httpmpl(activity);

        File photo = File.createTempFile("photo", ".png");
        byte[] content = "photo bytes \r\n--not a boundary\r\n".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), content);
        String path = new JSONObject(await(resultData -> http.UploadPictures(photo, resultData))).getString("path");
        assertEquals("http://127.0.0.1:18089/files/", path.substring(0, path.lastIndexOf('/') + 1));
        assertArrayEquals(content, read(path));

        JSONObject version = new JSONObject(await(resultData -> http.VersionNumber(resultData)));
        assertEquals("2", version.getString("ver_number"));
        assertEquals("http://127.0.0.1:18089/files/bmmy.apk", version.getString("apk"));
        assertEquals(Files.size(new File("target/api-files/bmmy.apk").toPath()), read(version.getString("apk")).length);
    }

    interface Call {
        void run(ResultData resultData);
    }

    // the answer given to ResultData, which HttpUtil hands over on the main looper
    private static String await(Call call) throws InterruptedException {
        final String[] answer = new String[1];
        call.run(new ResultData() {
            @Override
            public void setData(String result) {
                answer[0] = result;
            }

            @Override
            public void onError(String result) {
                answer[0] = "error: " + result;
            }
        });
        for (int i = 0; i < 400 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
