/*
 * Wraps a bitmap so it can pass through an Android Parcel. writeToParcel writes a presence flag
 * and then the bitmap, and CREATOR reads them back in the same order.
 */
package com.sylemex.makegif.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("deprecation")
public class ParcelBitmap implements Parcelable {
	private Bitmap mSrc = null;

	/**
	 * A null source leaves mSrc null, which writeToParcel then records as flag 0 with no bitmap
	 * after it.
	 */
	public ParcelBitmap(Bitmap src) {
		if (src != null) {
			this.mSrc = Bitmap.createBitmap(src);
		}
	}

	public final Bitmap getBitmap() {
		return this.mSrc;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A flag tells createFromParcel whether a bitmap follows.
		dest.writeInt(mSrc != null ? 1 : 0);
		if (mSrc != null) {
			mSrc.writeToParcel(dest, flags);
		}
	}

	public static final Parcelable.Creator<ParcelBitmap> CREATOR = new Creator<ParcelBitmap>() {

		@Override
		public ParcelBitmap createFromParcel(Parcel source) {
			// Starts with a null bitmap, so a flag of 0 or a failed read returns an empty wrapper
			// instead of throwing.
			ParcelBitmap result = new ParcelBitmap(null);
			try {
				if (source.readInt() != 0) result.mSrc = Bitmap.CREATOR.createFromParcel(source);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		public ParcelBitmap[] newArray(int size) {
			return new ParcelBitmap[size];
		}

	};

}
