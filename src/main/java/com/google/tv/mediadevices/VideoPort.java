/*
 * Holds a title, a video Uri and a hidden flag, and carries them through an Android Parcel.
 * writeToParcel and readFromParcel must read and write the fields in the same order, so any change
 * to one needs the same change in the other.
 */
package com.google.tv.mediadevices;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class VideoPort implements Parcelable {
	
	private final String mTitle;
	private final Uri mVideoUri;
	private final boolean mHidden;
	
	public VideoPort(String title, Uri 	videoUri, boolean hidden) {
		mTitle = title;
		mVideoUri = videoUri;
		mHidden = hidden;
	}
	
	public int describeContents() {
		return 0;
	}
	
	public static final Parcelable.Creator<VideoPort> CREATOR =
		new Parcelable.Creator<VideoPort>() {
			public VideoPort createFromParcel(Parcel source) {
				return VideoPort.readFromParcel(source);
			}
			
			public VideoPort[] newArray(int size) {
				return new VideoPort[size];
			}
	};
	
	private static VideoPort readFromParcel(Parcel p) {
		String title = p.readString();
		Uri videoUri = p.readParcelable(null);
		// The boolean travels as an int: writeToParcel stores 1 for true, and any other int reads
		// back as false.
		boolean hidden = p.readInt() == 1;
		
		VideoPort vp = new VideoPort(title, videoUri, hidden);
		return vp;
	}

	public void writeToParcel(Parcel p, int flags) {
		p.writeString(mTitle);
		p.writeParcelable(mVideoUri, flags);
		p.writeInt(mHidden ? 1 : 0);
	}
}
