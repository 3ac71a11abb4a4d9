/* Stand-in for the Android support library piece that the served support-v4 r7 jar lacks. */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
	public static int getColor(Context context, int id) {
		// Needs API 23 here, unlike the support library.
		return context.getColor(id);
	}
}
