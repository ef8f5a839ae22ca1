// Stand-in for the support library's AppCompatActivity, which the registries here do not serve:
// a plain Activity, as MainActivity uses nothing else of it.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the support library class, adds nothing to Activity, with no action bar or theme support.
 */
public class AppCompatActivity extends Activity {
}
