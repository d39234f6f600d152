/*
 * Carries one remote-control style action across Android Parcels: an action kind, a key state, an
 * integer extra and a pointer position. The constructor is private and is only called from
 * readFromParcel through CREATOR. writeToParcel emits the same five fields in the same order, with
 * each enum stored as its ordinal.
 */
package com.google.tv.mediadevices;

import android.os.Parcel;
import android.os.Parcelable;

public final class ActionEvent implements Parcelable {

    /**
     * Parceled by ordinal, so adding or reordering constants here or in State changes what a
     * written int decodes to; writer and reader must share this exact order.
     */
    public enum Action {
        GENERIC, POINTER, CHANNEL_DOWN, CHANNEL_UP, PAGE_UP, PAGE_DOWN,
        NUM_0, NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, NUM_6, NUM_7, NUM_8, NUM_9,
        SYMBOL_ASTERISK, SYMBOL_POUND, DELIMITER_PERIOD, DELIMITER_DASH,
        GUIDE, DVR, SETTINGS, LIVE, INFO, RECALL, SELECT, CANCEL,
        UP, DOWN, LEFT, RIGHT, PLAY_PAUSE, PLAY, PAUSE, FAST_FORWARD,
        REWIND, SKIP_BACK, SKIP_FORWARD, RECORD, STOP, 
        AUDIO, CAPTIONS, EJECT, TOP_MENU, POPUP_MENU,
        PROG_BLUE, PROG_GREEN, PROG_RED, PROG_YELLOW, DELETE
    }

    public enum State {
        DOWN, UP, MULTIPLE
    }

    public static final Parcelable.Creator<ActionEvent> CREATOR =
        new Parcelable.Creator<ActionEvent>() {
            @Override
            public ActionEvent createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public ActionEvent[] newArray(int size) {
                return new ActionEvent[size];
            }
    };

    private final Action mAction;
    private final State mState;
    private final int mExtra;
    private final float mPointerX, mPointerY;

    private ActionEvent(Action action, State state, int extra, float pointerX, float pointerY) {
        mAction = action;
        mState = state;
        mExtra = extra;
        mPointerX = pointerX;
        mPointerY = pointerY;
    }

    @Override
    public String toString() {
        return "ActionEvent(" + mAction + "/" + mState + "/" + mExtra + "/" + mPointerX + "/"
            + mPointerY + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static ActionEvent readFromParcel(Parcel parcel) {
        // Reads must follow writeToParcel's order exactly: action, state, extra, x, y. An ordinal
        // outside either enum's range throws ArrayIndexOutOfBoundsException from values().
        Action action = Action.values()[parcel.readInt()];
        State state = State.values()[parcel.readInt()];
        int extra = parcel.readInt();
        float pointerX = parcel.readFloat();
        float pointerY = parcel.readFloat();
        return new ActionEvent(action, state, extra, pointerX, pointerY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAction.ordinal());
        dest.writeInt(mState.ordinal());
        dest.writeInt(mExtra);
        dest.writeFloat(mPointerX);
        dest.writeFloat(mPointerY);
    }
}
