/*
 * Checks Ixberia_MMKV under Robolectric. Init roots storage under the activity's internal or
 * external files dir, and SetData, GetData and ClearData round-trip through files. Ids stay
 * separate, data calls made before Init only print a warning, and the Unity bridge prints
 * messages. Ixberia_MMKV keeps static state, so setUp resets that state and redirects System.out
 * to a buffer before each test, which lets output be compared exactly.
 */
package com.ixberia.mmkv;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class Ixberia_MMKVTest {
    /**
     * The expected line for each data call made before Init, including the space before the
     * newline.
     */
    private static final String WARNING = "P_SDK/NativeCallBack AdLog =====MMKV===== MMKV 还未初始化 \n";
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Reset together with the two fields below so that an Init in one test does not carry into
        // the next.
        ReflectionHelpers.setStaticField(Ixberia_MMKV.class, "unityActivity", null);
        Ixberia_MMKV.isInit = false;
        Ixberia_MMKV.map.clear();
        stdout = System.out;
        // Autoflush makes every println reach out before the assertions read it.
        System.setOut(new PrintStream(out, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    @Test
    public void initRootsStoresUnderFilesDirAndLogs() {
        Ixberia_MMKV.Init(true);
        Ixberia_MMKV.SetData("save1", "hello");
        assertTrue(new File(activity.getFilesDir(), "mmkv/save1").isFile());
        assertTrue(out.toString().contains("P_SDK/NativeCallBack AdLog =====MMKV===== MMKV Init"));
    }

    @Test
    public void initExternalRootsStoresUnderExternalFilesDir() {
        Ixberia_MMKV.Init(false);
        Ixberia_MMKV.SetData("save1", "hello");
        assertTrue(new File(activity.getExternalFilesDir(""), "mmkv/save1").isFile());
    }

    @Test
    public void setThenGetReturnsValueAlsoFromNewInstance() {
        Ixberia_MMKV.Init(true);
        Ixberia_MMKV.SetData("save1", "hello");
        assertEquals("hello", Ixberia_MMKV.GetData("save1"));
        // Emptying map drops any held instance, so this GetData must read the value back from
        // disk.
        Ixberia_MMKV.map.clear();
        assertEquals("hello", Ixberia_MMKV.GetData("save1"));
    }

    @Test
    public void clearThenGetReturnsNull() {
        Ixberia_MMKV.Init(true);
        Ixberia_MMKV.SetData("save1", "hello");
        Ixberia_MMKV.ClearData("save1");
        assertNull(Ixberia_MMKV.GetData("save1"));
    }

    @Test
    public void idsDoNotSeeEachOther() {
        Ixberia_MMKV.Init(true);
        Ixberia_MMKV.SetData("save1", "hello");
        assertNull(Ixberia_MMKV.GetData("save2"));
    }

    @Test
    public void initOnApi19UsesLibLoaderBranch() {
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK 19 makes Init take its other branch; finally restores the real level so
        // later tests see it unchanged.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            Ixberia_MMKV.Init(true);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Ixberia_MMKV.SetData("save1", "hello");
        assertEquals("hello", Ixberia_MMKV.GetData("save1"));
    }

    @Test
    public void dataCallsBeforeInitWarnAndTouchNoStore() {
        Ixberia_MMKV.SetData("save1", "hello");
        Ixberia_MMKV.ClearData("save1");
        // Before Init, GetData gives an empty string, whereas a cleared key after Init gives null.
        assertEquals("", Ixberia_MMKV.GetData("save1"));
        assertEquals(WARNING.repeat(3), out.toString());
        assertTrue(Ixberia_MMKV.map.isEmpty());
        assertFalse(new File(activity.getFilesDir(), "mmkv").exists());
    }

    @Test
    public void bridgeSendsToUnity() {
        assertTrue(Ixberia_MMKV.CallUnity("OnData", "word"));
        Ixberia_MMKV.ShowLog("log");
        // CallUnity's two arguments follow a fixed prefix, while ShowLog appends its text straight
        // after the log prefix with no space.
        assertEquals("P_SDK/NativeCallBack OnData word\nP_SDK/NativeCallBack AdLog =====MMKV=====log\n", out.toString());
    }
}
