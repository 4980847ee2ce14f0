/*
 * Checks a cold start: Start boots the launcher, follows the splash into MainActivity, and the
 * test asserts that this activity's Unity player is the first child of its content view and that
 * Unity was told once that this is the first run.
 */
package com.braletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.braletor.activity.MainActivity;
import com.braletor.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.braletor.start.NewProcessRunner;

@RunWith(NewProcessRunner.class)
public class AppStartTest {

    @Test
    public void launcherSplashHandsOverToMainActivityWithItsUnityPlayer() throws Exception {
        Start game = new Start();
        game.boot();
        assertTrue(game.main instanceof MainActivity);
        assertNotNull(game.main.getUnityPlayer());
        assertEquals(game.main.getUnityPlayer(), ((ViewGroup) game.main.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("[true]", Start.messages("is_first_run").toString());
    }
}
