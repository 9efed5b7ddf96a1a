/*
 * Carries a view's saved state plus one extra string id through Android's save and restore cycle.
 * The superclass writes and reads the wrapped parent state, and this class appends the id after
 * it, so both directions must keep that order.
 */
package com.lornenex.calverel.app.core.mvp.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class SavedState extends AbsSavedState {
    /**
     * Android uses this creator to rebuild the state, and the ClassLoaderCreator form lets the
     * caller pass a loader; a null loader falls back to this class's own loader.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel parcel) {
            return new SavedState(parcel, SavedState.class.getClassLoader());
        }

        @Override
        public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            if (classLoader == null) {
                classLoader = SavedState.class.getClassLoader();
            }
            return new SavedState(parcel, classLoader);
        }

        @Override // android.os.Parcelable.Creator
        public SavedState[] newArray(int i) {
            return new SavedState[i];
        }
    };
    public String mosbyViewId;

    public String getMosbyViewId() {
        return this.mosbyViewId;
    }

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Read after the superclass has consumed its part of the parcel, matching the order in
        // writeToParcel; swapping either side would read the wrong bytes.
        this.mosbyViewId = parcel.readString();
    }

    public SavedState(Parcelable parcelable, String str) {
        super(parcelable);
        this.mosbyViewId = str;
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.mosbyViewId);
    }
}
