/*
 * Stand-in for the support library's activity base (android.support.v7.a.u), which is not served
 * as a jar. The app calls only android.app.Activity's own members on it.
 */
package android.support.v7.a;

import android.app.Activity;

public class u extends Activity {
}
