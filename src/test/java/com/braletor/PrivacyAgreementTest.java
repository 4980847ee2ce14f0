/*
 * Checks the privacy agreement gate: on a first boot a dialog asks for agreement, and no SDK
 * starts until its positive button is tapped. Runs of init are counted by a listener on event
 * -1000. ToutiaoImpl's application and AdStarUp's banner state show whether the SDKs started. A
 * stored acceptance lets a later Application.onCreate run init without a tap.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.braletor.ads.AdStarUp;
import com.braletor.engine_common.SdkImpl.ToutiaoImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.start.NewProcessRunner;
import com.braletor.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(NewProcessRunner.class)
public class PrivacyAgreementTest {

    /**
     * Returns the title of the newest dialog, which must be an AlertDialog.
     */
    private static String latestDialogTitle() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    /** Each run of the Application's init, seen as its event -1000. */
    private static List<Object> initRuns() {
        // Each payload is kept, so the list's size counts the init runs after the listener was
        // added.
        final List<Object> inits = new ArrayList<>();
        EventBus.getInstance().addListener(-1000, new EventListener() {
            @Override
            public void onEvent(int id, Object obj) {
                inits.add(obj);
            }
        });
        return inits;
    }

    @Test
    public void firstStartShowsTheAgreementAndStartsNothingBeforeIt() throws Exception {
        Start game = new Start();
        game.boot();
        // On a first boot the newest dialog is the agreement.
        assertEquals("用户协议与隐私政策", latestDialogTitle());
        assertNull(ToutiaoImpl.getInstance().application);
        assertFalse(AdStarUp.isOpeningAd("banner"));
    }

    @Test
    public void agreeingRunsInitOnceAndStartsTheAds() throws Exception {
        List<Object> inits = initRuns();
        Start game = new Start();
        game.boot();
        game.play("dialog positive");
        // Recreating the activity and letting a second pass must not run init again.
        game.main.recreate();
        game.step(1);
        assertEquals(1, inits.size());
        assertTrue(AdStarUp.isOpeningAd("banner"));
        assertEquals(game.main.getApplication(), ToutiaoImpl.getInstance().application);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void storedAcceptanceStartsTheNextProcessWithoutATap() throws Exception {
        Start game = Start.agreed();
        // The listener is added after agreed, so it counts only the init that this extra onCreate
        // runs on the stored acceptance.
        List<Object> inits = initRuns();
        game.main.getApplication().onCreate();
        game.step(0);
        assertEquals(1, inits.size());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disagreeingRunsNoInitAndFinishesTheActivity() throws Exception {
        Start game = new Start();
        game.boot();
        // The negative button, then one more second, must finish the activity with no init and no
        // ads.
        game.play("dialog negative", "wait 1");
        assertTrue(game.main.isFinishing());
        assertNull(ToutiaoImpl.getInstance().application);
        assertFalse(AdStarUp.isOpeningAd("banner"));
    }
}
