/* Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7), which no registry here serves:
 * the app calls only FragmentActivity API on it (getSupportFragmentManager). */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
