// Stand-in for the support library's ActionBarActivity, which no registry here serves: the
// framework Activity, with the two members the app calls mapped onto its own action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class ActionBarActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Gives the framework ActionBar, not appcompat's.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
