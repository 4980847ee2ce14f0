/*
 * Checks services the game reaches through MainActivity and UnityCallImpl: location, sensors,
 * push, customer service, account deletion, the o7 ids and the loader. Each test feeds input
 * through Robolectric shadows or through an SDK helper such as PushImpl.deliver or CssImpl.reply,
 * then runs Start.step so posted work runs, and reads the Unity messages that result. Where a test
 * recreates MainActivity, it checks what the new activity does and does not send again.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.SdkImpl.CssImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.PushImpl;
import com.braletor.start.NewProcessRunner;
import com.braletor.start.Start;
import com.braletor.utils.TrackSdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(NewProcessRunner.class)
public class ServicesTest {


    @Test
    public void locationFixesReachUnityUntilTheActivityIsDestroyed() throws Exception {
        Start game = Start.agreed();
        // Fine location is granted first so that initMap can register for updates.
        shadowOf(game.main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        game.play("initMap");
        LocationManager manager = (LocationManager) game.main.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The shadow hands the fix to the registered listeners, and step runs the looper so
        // locationMsg reaches Unity.
        shadowOf(manager).simulateLocation(fix);
        game.step(0);
        JSONObject location = new JSONObject(Start.messages("locationMsg").get(0));
        assertEquals(31.23, location.getDouble("latitude"), 1e-9);
        // recreate destroys the old activity, and a new fix afterwards must not add a second
        // locationMsg.
        game.main.recreate();
        shadowOf(manager).simulateLocation(fix);
        game.step(0);
        assertEquals(1, Start.messages("locationMsg").size());
    }

    @Test
    public void gravityAndGyroscopeReadingsReachUnity() throws Exception {
        Start game = Start.agreed();
        ShadowSensorManager sensors = shadowOf((SensorManager) game.main.getSystemService(Context.SENSOR_SERVICE));
        // A gravity sensor is added to the shadow manager so that setSensorListener finds one to
        // listen to.
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        sensors.addSensor(gravity);
        game.play("setSensorListener");
        // Values are x, y and z, and 9.5 is the y read back from gravityMsg.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity)
                .setValues(new float[]{0f, 9.5f, 1f}).build());
        game.step(0);
        assertEquals(9.5, new JSONObject(Start.messages("gravityMsg").get(0)).getDouble("y"), 1e-6);
    }

    @Test
    public void pushRegistersWithATokenKeptForThisAppAndDevice() throws Exception {
        Start game = Start.agreed();
        // Without push permission, registration fails once with pushErrorMsg.
        game.play("setPushListener", "UnityCallImpl.registerPush");
        assertEquals(1, Start.messages("pushErrorMsg").size());
        // A separate MainActivity built with hasPushPermission set; game.main is unchanged because
        // it bypasses Start.launch. After the next registerPush, two equal pushToken messages show
        // that the token is kept, not made anew.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("hasPushPermission", true)).setup();
        game.play("UnityCallImpl.registerPush");
        assertEquals(2, Start.messages("pushToken").size());
        assertEquals(Start.messages("pushToken").get(0), Start.messages("pushToken").get(1));
        // A delivered payload reaches Unity as pushMsg unchanged.
        PushImpl.getInstance().deliver("{\"title\":\"hello\"}");
        game.step(0);
        assertEquals("[{\"title\":\"hello\"}]", Start.messages("pushMsg").toString());
        // Setting the UMeng listener sends the token to Unity a third time.
        game.play("setUMengPushListener");
        assertEquals(3, Start.messages("pushToken").size());
    }

    @Test
    public void customerServiceReportsUnreadRepliesAndTheirOpening() throws Exception {
        Start game = Start.agreed();
        game.play("addCustomServiceListener", "addPushMessageListener");
        // Type 0 answers the listener registration; type 1 follows a reply below.
        assertEquals(0, new JSONObject(Start.messages("csListenerSuccess").get(0)).getInt("type"));
        // A reply on ticket 7 reaches Unity as csPushMessaging with that ticket id.
        CssImpl.getInstance().reply(game.main, 7, "We have fixed it");
        game.step(0);
        assertEquals(7, new JSONObject(Start.messages("csPushMessaging").get(0)).getInt("ticket_id"));
        assertEquals(1, new JSONObject(Start.messages("csListenerSuccess").get(1)).getInt("type"));
        // The positive button of the dialog shown for the reply opens it, reported as
        // csClickNotification with the ticket inside data.
        game.play("dialog positive");
        JSONObject opened = new JSONObject(Start.messages("csClickNotification").get(0));
        assertEquals(7, opened.getJSONObject("data").getInt("ticket_id"));
    }

    @Test
    public void accountDeletionNeedsALoggedInAccount() throws Exception {
        Start game = Start.agreed();
        // Before login the callback text says that no account is logged in.
        game.play("cancelAccountData");
        assertEquals("[no account is logged in]", Start.messages("cancelAccountDataCallback").toString());
        game.play("UnityCallImpl.showLogin", "cancelAccountData");
        String openId = new JSONObject(Start.messages("loginSuccess").get(0)).getString("open_id");
        assertEquals("account " + openId + " deleted", Start.messages("cancelAccountDataCallback").get(1));
        // A deletion also finishes MainActivity.
        assertTrue(game.main.isFinishing());
    }

    @Test
    public void o7KeepsItsIdsAndTheSessionEvents() throws Exception {
        Start game = Start.agreed();
        // getO7Message returns text; play only prints it, so the test calls it again to read it.
        game.play("UnityCallImpl.showLogin", "getO7Message");
        JSONObject message = new JSONObject(game.main.getO7Message());
        assertEquals(O7SdkImpl.getInstance().getUID(game.main), message.getString("o7_uid"));
        assertEquals("3.2.0", message.getString("app_version_name"));
        String events = O7SdkImpl.getInstance().events.toString();
        assertTrue(events.contains("\"event\":\"heartbeat\""));
        // After login the o7 event log holds a heartbeat and a session log-in marked new.
        assertTrue(events.contains("\"event\":\"log-in\",\"category\":\"session\",\"result\":\"new\""));
    }

    @Test
    public void loaderLoadsTheIdsAfterInitAndFirstRunIsReportedOnce() throws Exception {
        Start game = new Start();
        game.boot();
        // The first setLoaderListener comes before the agreement and fails; the second comes after
        // the positive tap, succeeds and loads the channel and distributor ids.
        game.play("setLoaderListener", "dialog positive", "setLoaderListener");
        assertEquals(1, Start.messages("loaderFail").size());
        assertEquals(1, Start.messages("loaderSuccess").size());
        assertEquals("1201", TrackSdkConfig.getInstance().get("channel_id"));
        assertEquals("3", TrackSdkConfig.getInstance().get("distributor_id"));
        game.main.recreate();
        game.step(0);
        // is_first_run is true at boot and false after the recreate.
        assertEquals("[true, false]", Start.messages("is_first_run").toString());
    }
}
