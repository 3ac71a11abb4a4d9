/* Stand-in for the Android support library piece that the served support-v4 r7 jar lacks. */
package android.support.multidex;

import android.app.Application;

/** The JVM loads every class from one class path, so there is nothing to install. */
public class MultiDexApplication extends Application {
}
