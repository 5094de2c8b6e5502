package com.calvotro.daysmatter.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How an event with a background image is drawn; kept as marshalled Parcel bytes in its image model.
 */
public class EventStyleSheetModel implements Parcelable {

    /**
     * 0 white text (with a shadow), 1 black text.
     */
    private int textColor;

    public EventStyleSheetModel() {
    }

    /**
     * Reads the bytes written by writeToParcel and marshalled; null gives the default style.
     */
    public EventStyleSheetModel(byte[] parcelBytes) {
        // The bytes must hold exactly what writeToParcel wrote, in the same order. A field added
        // there must be read here in that position.
        if (parcelBytes != null) {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(parcelBytes, 0, parcelBytes.length);
            // unmarshall leaves the position at the end, so it is rewound before reading.
            parcel.setDataPosition(0);
            textColor = parcel.readInt();
            parcel.recycle();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textColor);
    }
}
