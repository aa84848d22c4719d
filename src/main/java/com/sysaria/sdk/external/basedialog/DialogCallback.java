/*
 * Abstract Parcelable hook that a dialog calls once its views exist; subclasses put their view
 * setup in onDialogResult. No fields are written to or read from the Parcel. CREATOR rebuilds each
 * parceled callback as an anonymous subclass whose onDialogResult has an empty body, so a restored
 * callback does nothing when invoked.
 */
package com.sysaria.sdk.external.basedialog;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class DialogCallback implements Parcelable {
    public static final Creator<DialogCallback> CREATOR = new Creator() {
        @Override
        public DialogCallback createFromParcel(Parcel in) {
            return this.createDialogCallback(in);
        }

        @Override
        public DialogCallback[] newArray(int size) {
            return this.createDialogCallbackArray(size);
        }

        public DialogCallback createDialogCallback(Parcel in) {
            return new DialogCallback(in) {
                @Override
                protected void onDialogResult(DialogViewHolder dialogViewHolder, BaseDialog baseDialog) {
                }
            };
        }

        public DialogCallback[] createDialogCallbackArray(int size) {
            return new DialogCallback[size];
        }
    };

    protected abstract void onDialogResult(DialogViewHolder dialogViewHolder, BaseDialog baseDialog);

    /**
     * Reads nothing, matching writeToParcel, which writes nothing.
     */
    protected DialogCallback(Parcel in) {
    }

    public DialogCallback() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
