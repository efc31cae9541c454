/*
 * Checks that the manifest's launcher is the sign-in screen, and that pressing sign in with an
 * empty id puts a message in the field instead of opening a dialog.
 */
package com.solrirel.myyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;


import com.solrirel.myyaya.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensSignInAndEmptyIdSendsNothing() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.solrirel.myyaya");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // The launcher is resolved the same way Android does it, so a manifest change that moves
        // it fails here.
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);

        Activity login = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
        login.findViewById(R.id.login_bt).performClick();

        EditText id = login.findViewById(R.id.id);
        // The empty-id check reports itself through the id field's hint rather than a toast or
        // dialog.
        assertEquals(login.getString(R.string.no_empty), id.getHint().toString());
        // No dialog of any kind was shown after the click.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
