/*
 * Runs the app under Robolectric as a text-driven host for Unity calls. boot launches the splash
 * activity and lets time pass until MainActivity appears. play then takes each line as either a
 * host action or a reflective call on MainActivity or UnityCallImpl, and runs the main looper
 * after it. step keeps current on the newest activity of the app: it launches in-app intents,
 * answers permission prompts, cancels other results and logs each new dialog. Unity's side is the
 * static UnityPlayer.MESSAGES list, filtered by messages; boot clears it.
 */
package com.braletor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.event.EventBus;
import com.braletor.unityCall.UnityCallImpl;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The program under Robolectric: Android creates the Application, the launcher UcSplashActivity
 * runs through the splash into MainActivity, then each line of standard input plays the Unity game:
 * "method arg ..." calls that public method of MainActivity ("UnityCallImpl.method arg ..." one of
 * UnityCallImpl), converting the arguments to String, int or boolean; the last String parameter takes
 * the rest of the line. Host actions: back, dialog positive|negative, type TEXT | TEXT ..., wait N,
 * event ID [text], quit.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The activity whose started intents step drains; launch replaces it unless the new activity
     * finishes at once while started for a result.
     */
    public Activity current;
    /**
     * The last MainActivity kept by launch; null until the splash hands over.
     */
    public MainActivity main;
    /**
     * The last dialog already logged, so step prints each dialog only once.
     */
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Reads until end of input or a line of quit; every other line goes to play, which reports
        // errors and goes on.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            play(line);
        }
    }

    /** Starts the launcher and lets up to ten seconds pass until MainActivity runs. */
    public void boot() throws Exception {
        // Clears Unity messages left from an earlier boot in the same process.
        UnityPlayer.MESSAGES.clear();
        // Request code -1 marks the launcher as not started for a result.
        launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.braletor.channel.ad.splash.UcSplashActivity"), -1);
        // Lets one simulated second pass per loop and stops as soon as launch has set main, after
        // at most ten.
        for (int second = 0; second < 10 && main == null; second++) {
            step(1);
        }
    }

    /** A started game whose player agreed to the privacy agreement, its SDKs started. */
    public static Start agreed() throws Exception {
        Start game = new Start();
        game.boot();
        game.play("dialog positive", "wait 1");
        return game;
    }

    /** Plays each line as typed: the call or host action, then the main looper runs. */
    public void play(String... lines) throws Exception {
        for (String line : lines) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            // A failing line is printed with the cause shown, not the reflective wrapper, and the
            // following lines still run.
            try {
                command(line.trim());
            } catch (Exception e) {
                System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
            // The looper runs even after an error, so posted work and started activities are still
            // handled.
            step(0);
        }
    }

    /** The messages that Unity received for a method, oldest first. */
    public static List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        for (String line : UnityPlayer.MESSAGES) {
            // Lines look like JKSdk.method: message, and 8 is the length of the JKSdk. prefix plus
            // the colon and space; for loginSuccess the cut is at 12 + 8 = 20, keeping only the
            // message. The colon also keeps a method name from matching a longer one.
            if (line.startsWith("JKSdk." + method + ": ")) {
                found.add(line.substring(method.length() + 8));
            }
        }
        return found;
    }

    private void command(String line) throws Exception {
        // Splits off only the first word, and rest keeps the remaining text with its inner
        // spacing.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "back":
                // Only a key-down event is sent.
                main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                return;
            case "dialog":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(rest.equals("positive")
                        ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                return;
            case "type":
                // Texts are separated by |, spaces around each bar are dropped, and the texts fill
                // the dialog's fields in view order.
                type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), rest.split("\\s*\\|\\s*"), 0);
                return;
            case "wait":
                // wait N lets N seconds pass; a word that is not a number throws, and play prints
                // the error.
                step(Integer.parseInt(rest));
                return;
            case "event":
                String[] event = rest.split("\\s+", 2);
                // An event with no text fires null; JSON text becomes a Map through payload.
                EventBus.getInstance().fireEvent(Integer.parseInt(event[0]), event.length > 1 ? payload(event[1]) : null);
                return;
            default:
                // Any other first word names a method, using the part after the first dot:
                // UnityCallImpl.showLogin gives showLogin, and for initMap indexOf gives -1, so
                // the whole word is used. Only the UnityCallImpl. prefix changes the target.
                Object target = words[0].startsWith("UnityCallImpl.") ? UnityCallImpl.getInstance(main) : main;
                call(target, words[0].substring(words[0].indexOf('.') + 1), rest);
        }
    }

    /** Puts the texts, in order, into the text fields under the view; returns the next text's index. */
    private static int type(View view, String[] texts, int next) {
        // Walks the views depth first: each EditText takes the next text, extra fields stay as
        // they were, and extra texts go unused.
        if (view instanceof EditText && next < texts.length) {
            ((EditText) view).setText(texts[next++]);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                next = type(((ViewGroup) view).getChildAt(i), texts, next);
            }
        }
        return next;
    }

    /** A JSON object becomes a Map of its values as text, as other modules send; else the text. */
    private static Object payload(String text) throws Exception {
        if (!text.startsWith("{")) {
            return text;
        }
        JSONObject json = new JSONObject(text);
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every value, numbers and nested objects included, becomes its text form.
            map.put(key, json.get(key).toString());
        }
        return map;
    }

    private static void call(Object target, String name, String rest) throws Exception {
        // These tokens only count the words used to choose a method; invoke splits the text again
        // for the method chosen.
        String[] tokens = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        for (int pass = 0; pass < 2; pass++) {
            for (Method method : target.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // Pass 0 wants one parameter per word; pass 1 takes methods with fewer parameters
                // whose last parameter is a String, which then takes the extra words. For example,
                // three words fit foo(String,String,String) in pass 0, or foo(int,String) in pass
                // 1, where the String gets two words.
                boolean fits = pass == 0 ? types.length == tokens.length
                        : types.length > 0 && types.length < tokens.length && types[types.length - 1] == String.class;
                // If the arguments do not convert for a method, it is skipped and the search goes
                // on to the next overload.
                if (method.getName().equals(name) && fits && invoke(target, method, rest)) {
                    return;
                }
            }
        }
        // No method matched or converted, so the line is only reported.
        System.out.println("no public method " + name + " taking " + tokens.length + " argument(s)");
    }

    /** Calls the method when the text converts to its parameters; the last one takes the rest. */
    private static boolean invoke(Object target, Method method, String rest) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        // A limit of types.length leaves the tail of the text in the last part, inner spacing
        // included.
        String[] parts = rest.isEmpty() ? new String[0] : rest.split("\\s+", types.length);
        Object[] args = new Object[types.length];
        try {
            for (int i = 0; i < types.length; i++) {
                // A bad int throws NumberFormatException, a subclass of IllegalArgumentException,
                // so it counts as not fitting.
                args[i] = convert(types[i], parts[i]);
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Exceptions thrown by the method itself come out wrapped and reach play.
        Object result = method.invoke(target, args);
        if (method.getReturnType() != void.class) {
            System.out.println("=> " + result);
        }
        return true;
    }

    private static Object convert(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        }
        if (type == boolean.class) {
            // Only an exact lowercase true or false is taken, because parseBoolean would read any
            // other word as false.
            if (!text.equals("true") && !text.equals("false")) {
                throw new IllegalArgumentException(text);
            }
            return Boolean.parseBoolean(text);
        }
        if (type == String.class) {
            // The word null passes Java null.
            return text.equals("null") ? null : text;
        }
        // Any other parameter type makes the method not fit.
        throw new IllegalArgumentException(type.getName());
    }

    /** Lets seconds pass on the main looper, then follows started activities and shows dialogs. */
    public void step(int seconds) throws Exception {
        // Repeats while activities keep being started, because a launch or a result can post more
        // work that starts more.
        for (boolean moved = true; moved; ) {
            if (seconds > 0) {
                // Only the first pass moves the clock forward; later passes run only what is
                // already due.
                ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
                seconds = 0;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            moved = false;
            IntentForResult started;
            // Takes every activity started by the current one; requestCode is negative for a plain
            // start.
            while ((started = shadowOf(current).getNextStartedActivityForResult()) != null) {
                moved = true;
                ComponentName component = started.intent.getComponent();
                // An intent for this app's package is built here and becomes current.
                if (component != null && component.getPackageName().equals(current.getPackageName())) {
                    launch(started.intent, started.requestCode);
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                    answerPermissions(started);
                } else {
                    System.out.println("started outside the app: " + started.intent
                            + (started.requestCode >= 0 ? " (nothing answers it here: canceled)" : ""));
                    // An outside intent gets a canceled result only when it asked for one.
                    if (started.requestCode >= 0) {
                        shadowOf(current).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
                    }
                }
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Logs a dialog only when it is new, still showing and an AlertDialog.
        if (dialog != null && dialog != shownDialog && dialog.isShowing() && dialog instanceof AlertDialog) {
            shownDialog = dialog;
            System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | "
                    + shadowOf((AlertDialog) dialog).getMessage());
        }
    }

    /** Android's permission prompt: answered with each permission's grant state (nothing grants here). */
    private void answerPermissions(IntentForResult request) {
        // The request intent carries the permission names, and the answer has to use the matching
        // results extra.
        String[] permissions = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Each answer is the permission's current state, PERMISSION_GRANTED (0) or
            // PERMISSION_DENIED (-1).
            results[i] = current.checkSelfPermission(permissions[i]);
        }
        System.out.println("permission prompt: " + Arrays.toString(permissions) + " answered " + Arrays.toString(results));
        shadowOf(current).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private void launch(Intent intent, int requestCode) throws Exception {
        // Only intents with an explicit component get here, and the named class must be an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through its start-up lifecycle to resumed and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("activity: " + type.getSimpleName());
        // An activity started for a result that finishes during setup passes its result to the
        // caller, which stays current.
        if (requestCode >= 0 && activity.isFinishing()) {
            shadowOf(current).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            return;
        }
        // Otherwise it becomes current, so the activities it starts are followed next.
        current = activity;
        if (activity instanceof MainActivity) {
            main = (MainActivity) activity;
        }
    }
}
