/*
 * Carries an array of process names, one process name and up to three intents across a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order: the string array, then
 * the string, then for each intent an int flag. The flag is 1 followed by the intent's data, or 0
 * when the intent is null. toString writes the same layout and encodes the marshalled bytes as
 * single-line Base64.
 */
package daemon.service;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * 发射源对象
 */
public class ParcelableLaunchInfo implements Parcelable {
    public String[] processNames;
    public String processName;
    public Intent firstIntent;
    public Intent secondIntent;
    public Intent thirdIntent;

    public ParcelableLaunchInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A zero flag leaves that intent
     * null.
     */
    public ParcelableLaunchInfo(Parcel in) {
        processNames = in.createStringArray();
        processName = in.readString();
        if (in.readInt() != 0) {
            firstIntent = Intent.CREATOR.createFromParcel(in);
        }
        if (in.readInt() != 0) {
            secondIntent = Intent.CREATOR.createFromParcel(in);
        }
        if (in.readInt() != 0) {
            thirdIntent = Intent.CREATOR.createFromParcel(in);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The pooled parcel is recycled once its bytes are encoded, so it must not be used after
        // that.
        Parcel parcel = Parcel.obtain();
        writeToParcel(parcel, 0);
        String str = Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP);
        parcel.recycle();
        return str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(processNames);
        dest.writeString(processName);
        if (firstIntent == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            firstIntent.writeToParcel(dest, flags);
        }
        if (secondIntent == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            secondIntent.writeToParcel(dest, flags);
        }
        if (thirdIntent == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            thirdIntent.writeToParcel(dest, flags);
        }
    }

    /**
     * Lets Android rebuild instances from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<ParcelableLaunchInfo> CREATOR = new Parcelable.Creator<ParcelableLaunchInfo>() {
        @Override
        public ParcelableLaunchInfo createFromParcel(Parcel in) {
            return new ParcelableLaunchInfo(in);
        }

        @Override
        public ParcelableLaunchInfo[] newArray(int size) {
            return new ParcelableLaunchInfo[size];
        }
    };
}
