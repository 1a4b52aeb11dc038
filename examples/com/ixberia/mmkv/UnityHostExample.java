/*
 * Plays Unity's part: sets UnityPlayer.currentActivity, then makes the calls in the property
 * "calls" ("Method arg arg;..."), printing each with what it returned.
 */
package com.ixberia.mmkv;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Set before any Ixberia_MMKV call so the calls below have an activity to work with;
        // Robolectric builds a real one in its set-up state.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no "calls" property, the empty default splits into one empty call, which falls to
        // the default branch and prints unknown call.
        for (String call : System.getProperty("calls", "").split(";")) {
            // The limit of 3 keeps spaces inside a SetData value, so "SetData save1 a b" gives
            // [SetData, save1, a b]; a call with too few words throws
            // ArrayIndexOutOfBoundsException at its case.
            String[] part = call.split(" ", 3);
            System.out.println("> " + call);
            switch (part[0]) {
                case "Init": Ixberia_MMKV.Init(Boolean.parseBoolean(part[1])); break;
                case "SetData": Ixberia_MMKV.SetData(part[1], part[2]); break;
                case "ClearData": Ixberia_MMKV.ClearData(part[1]); break;
                case "GetData":
                    String value = Ixberia_MMKV.GetData(part[1]);
                    // The quotes tell an empty string from null: null prints as = null, and an
                    // empty value prints as = "".
                    System.out.println("= " + (value == null ? null : '"' + value + '"'));
                    break;
                default: System.out.println("unknown call");
            }
        }
    }
}
