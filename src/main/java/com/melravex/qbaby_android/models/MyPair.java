/*
 * Immutable pairing of a Signal with a count of signals on its zone, made Parcelable so it can be
 * passed through Bundles or Intents. The Parcel constructor must read the fields in the same order
 * that writeToParcel writes them.
 */
package com.melravex.qbaby_android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MyPair implements Parcelable {
    // region Attributes
    private final Signal signal;
    private final Integer nbSignalsOnZoneId;
    // endregion

    // region Constructor


    public MyPair(Signal signal, Integer nbSignalsOnZoneId) {
        this.signal = signal;
        this.nbSignalsOnZoneId = nbSignalsOnZoneId;
    }
    // endregion

    // region Getters and Setters


    public Signal getSignal() {
        return signal;
    }

    public Integer getNbSignalsOnZoneId() {
        return nbSignalsOnZoneId;
    }
    // endregion

    // region Parcelable
    protected MyPair(Parcel in) {
        signal = (Signal) in.readValue(Signal.class.getClassLoader());
        byte nbSignalsOnZoneIdVal = in.readByte();
        // A leading byte flags null: 0 means the count was null and no int follows, while 1 means
        // an int follows. For example, a count of 3 is written as byte 1 followed by int 3.
        nbSignalsOnZoneId = nbSignalsOnZoneIdVal == 0 ? null : in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type so that readValue with Signal's class loader can
        // rebuild it; Signal must be a type Parcel.writeValue can handle.
        dest.writeValue(signal);
        if (nbSignalsOnZoneId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(nbSignalsOnZoneId);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<MyPair> CREATOR = new Creator<MyPair>() {
        @Override
        public MyPair createFromParcel(Parcel in) {
            return new MyPair(in);
        }

        @Override
        public MyPair[] newArray(int size) {
            return new MyPair[size];
        }
    };
    //    endregion

}
