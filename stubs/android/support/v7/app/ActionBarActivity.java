/*
 * Stand-in for appcompat-v7's ActionBarActivity, which no registry reachable here serves.
 * It is support-v4's FragmentActivity under the appcompat name and adds nothing; the action bar
 * comes from the framework theme in the manifest.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
