/*
 * Declares four callbacks; the two onStartMain overloads differ by a version argument.
 */
package com.sylemex.makegif.updater;

public interface PackageUpdateListener {
	
	public void onPreUpdate();
	public void onPostUpdate(int VERSION);
	public void onStartMain();
	public void onStartMain(int VERSION);
	
}
