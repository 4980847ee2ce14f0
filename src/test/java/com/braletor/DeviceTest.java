/*
 * Drives device features through the Start harness and reads what reached Unity through
 * Start.messages, oldest first. Permission prompts are answered by Start with each permission's
 * current grant state, and nothing grants here, so requests come back denied. The photo album,
 * capture and share flows run as typed lines on MainActivity or UnityCallImpl. Activities started
 * outside the app are either answered by the test before a step runs, or canceled by Start's step
 * when they wait for a result.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.start.NewProcessRunner;
import com.braletor.start.Start;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(NewProcessRunner.class)
public class DeviceTest {


    @Test
    public void deniedPermissionIsReportedAsMinusOneAndAsEvent193() throws Exception {
        // Start.agreed gives a booted game already past the privacy dialog, so the SDKs have
        // started before the permission call.
        Start game = Start.agreed();
        // Start answers the system prompt with checkSelfPermission, which is denied in this
        // sandbox, so the result carries -1.
        game.play("requestPermission " + Manifest.permission.READ_PHONE_STATE);
        JSONObject result = new JSONObject(Start.messages("permissionRequestResult").get(0));
        assertEquals(Manifest.permission.READ_PHONE_STATE, result.getString("permission"));
        assertEquals(-1, result.getInt("result"));
        // UserCenterImpl keeps the events it gets as text, and the first one must carry id 193.
        assertTrue(UserCenterImpl.getInstance().events.get(0).startsWith("193: "));
        // checkPermissionGranted returns JSON text, and its result is still -1 after the denial.
        assertEquals(-1, new JSONObject(game.main.checkPermissionGranted(Manifest.permission.READ_PHONE_STATE)).getInt("result"));
        game.play("requestPermission " + Manifest.permission.CAMERA);
        assertEquals(Manifest.permission.CAMERA,
                new JSONObject(Start.messages("permissionRequestResult").get(1)).getString("permission"));
        game.play("showPayErrorWithoutPermission storage denied");
        // A pay error shown for a missing permission reaches Unity as payFail with code 9998.
        assertEquals(9998, new JSONObject(Start.messages("payFail").get(0)).getInt("code"));
    }

    @Test
    public void pickedImageIsCroppedToTheAskedSize() throws Exception {
        Start game = Start.agreed();
        File image = new File(game.main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a blank 90 by 60 PNG to the cache folder as the image the player picks.
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The test expects a 40 by 30 result, which matches the first two numbers given to
        // initCropParams.
        game.play("setPhotoAlbumListener", "initCropParams 40 30 80 0");
        UserCenterImpl.getInstance().openPhotoAlbum(game.main);
        // openPhotoAlbum is called directly with no step in between, so its started activity is
        // still queued; the test takes it and answers with the PNG's file URI, and Start never
        // cancels it.
        Intent pick = shadowOf(game.main).getNextStartedActivityForResult().intent;
        shadowOf(game.main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Running the looper lets the crop finish and send its file path to Unity as
        // photoAlbumSuccess.
        game.step(0);
        Bitmap cropped = BitmapFactory.decodeFile(Start.messages("photoAlbumSuccess").get(0));
        assertEquals(40, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
    }

    @Test
    public void cancelledPickAndMissingFileEndInPhotoAlbumError() throws Exception {
        Start game = Start.agreed();
        // Nothing answers the album here, so Start's step cancels any result it waits for;
        // together with the crop of a path that does not exist, two photoAlbumError messages are
        // expected and no success.
        game.play("setPhotoAlbumListener", "UnityCallImpl.openPhotoAlbum", "jumpToImageCrop /no/such/image.png");
        assertEquals(2, Start.messages("photoAlbumError").size());
        assertTrue(Start.messages("photoAlbumSuccess").isEmpty());
    }

    @Test
    public void captureAnswerPostsEvent1015WithThePath() throws Exception {
        final List<Object> captures = new ArrayList<>();
        // Collects every payload posted as event 1015.
        EventBus.getInstance().addListener(1015, new EventListener() {
            @Override
            public void onEvent(int id, Object obj) {
                captures.add(obj);
            }
        });
        Start game = Start.agreed();
        // Event -5000 is fired on the EventBus with no payload before the capture result is
        // reported as saved.
        game.play("event -5000", "UnityCallImpl.captureScreenResult true saved");
        String path = Start.messages("getCapture").get(0);
        // The saved capture path ends in a fixed file name under unity3d/39, and the same path is
        // posted as event 1015.
        assertTrue(path.endsWith("/unity3d/39/dessertchain.jpg"));
        assertEquals(path, captures.get(0));
        // A failed capture posts the text GET CAPTURE FAIL in place of a path.
        game.play("UnityCallImpl.captureScreenResult false disk full");
        assertEquals("GET CAPTURE FAIL", captures.get(1));
    }

    @Test
    public void shareStartsTheShareSheetAndReportsResult0() throws Exception {
        Start game = Start.agreed();
        // In both lines the word null becomes Java null through Start.convert, and across the two
        // shares exactly one UNITY_SHARE_CALLBACK, with result 0 and type 2, is expected.
        game.play("share 2 link Title null null https://example.com/game null null",
                "share 2 link Title null null null null null");
        assertEquals("[{\"result\":0,\"type\":2}]", Start.messages("UNITY_SHARE_CALLBACK").toString());
    }
}
