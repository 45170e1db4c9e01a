/*
 * Checks the app's launch entry: the package's launch intent must name HomePageActivity. The form
 * it opens must show the Start button, offer four option counts in the spinner, default to no
 * timer, and keep the exam time input hidden.
 */
package com.brivono.omr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void launcherStartsWithTheSetupForm() {
        // getLaunchIntentForPackage reads the launcher entry from the manifest, so this fails if
        // another activity becomes the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brivono.omr");
        assertEquals(HomePageActivity.class.getName(), launch.getComponent().getClassName());
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, launch).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.testBtn).getVisibility());
        assertEquals(4, activity.omrOpt.getCount());
        assertTrue(((RadioButton) activity.findViewById(R.id.noTime)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.time_exam_layout).getVisibility());
    }
}
