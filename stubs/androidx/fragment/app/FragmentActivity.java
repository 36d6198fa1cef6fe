// Stand-in for androidx fragment's FragmentActivity, which no reachable registry serves: the
// app uses it only as an Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
