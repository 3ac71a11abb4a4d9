/*
 * Parcelable record of an image id, its data string and an optional thumbnail bitmap, letting the
 * three pass through a Parcel together. writeToParcel writes the id, the string and then the
 * bitmap as a nested parcelable. readFromParcel reads them back in that same order, and CREATOR
 * sends deserialization through the Parcel constructor.
 */
package com.sylemex.makegif.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelGatherImage implements Parcelable {
	long imageId;
	String imageData;
	Bitmap thumbImageData;

	/**
	 * Leaves the id at 0 and both references null until the setters fill them.
	 */
	public ParcelGatherImage() {

	}

	public ParcelGatherImage(Parcel in) {
		readFromParcel(in);
	}

	public ParcelGatherImage(long imageId, String imageData,
			Bitmap thumbImageData) {
		this.imageId = imageId;
		this.imageData = imageData;
		this.thumbImageData = thumbImageData;
	}

	public long getImageId() {
		return imageId;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}

	public String getImageData() {
		return imageData;
	}

	public void setImageData(String imageData) {
		this.imageData = imageData;
	}

	public Bitmap getThumbImageData() {
		return thumbImageData;
	}

	public void setThumbImageData(Bitmap thumbImageData) {
		this.thumbImageData = thumbImageData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match readFromParcel exactly, or the fields come back shifted.
		dest.writeLong(imageId);
		dest.writeString(imageData);
		// writeParcelable stores the class name before the bitmap and writes a null marker when
		// thumbImageData is null, so a missing thumbnail comes back as null.
		dest.writeParcelable(thumbImageData, flags);
	}

	private void readFromParcel(Parcel in) {
		imageId = in.readLong();
		imageData = in.readString();
		// Resolves the nested object's stored class name with this class's loader; a null written
		// earlier reads back as null.
		thumbImageData = in.readParcelable(getClass().getClassLoader());
	}

	public static final Parcelable.Creator<ParcelGatherImage> CREATOR = new Parcelable.Creator<ParcelGatherImage>() {

		@Override
		public ParcelGatherImage[] newArray(int size) {
			return new ParcelGatherImage[size];
		}

		@Override
		public ParcelGatherImage createFromParcel(Parcel source) {
			return new ParcelGatherImage(source);
		}
	};

}
