/* Stand-in for the Facebook SDK (sign-in service): there is no account on this device, so no log-in succeeds. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			// Always false here; the Facebook SDK passes results on to its registered callbacks.
			return (requestCode, resultCode, data) -> false;
		}
	}
}
