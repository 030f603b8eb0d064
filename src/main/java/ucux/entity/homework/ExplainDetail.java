/*
 * The explanation data for one homework checkpoint, which can cross Android component boundaries
 * as a Parcelable. convertToMarkList turns its explains into Mark objects.
 */
package ucux.entity.homework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A teacher's explanation of a checkpoint (pointid): the picture and its explains. */
public class ExplainDetail implements Parcelable {
    public long pointid;
    public HomeworkPage picinfos;
    public List<Explain> explainlist;

    public ExplainDetail() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: id, picture, then list.
     * Changing one order without the other makes the parcel misread.
     */
    protected ExplainDetail(Parcel in) {
        pointid = in.readLong();
        picinfos = in.readParcelable(HomeworkPage.class.getClassLoader());
        explainlist = in.createTypedArrayList(Explain.CREATOR);
    }

    /** The text (6) and voice (7) marks of the explains; other explain types have none. */
    public List<Mark> convertToMarkList() {
        // The result is always a new list. It is empty when explainlist is null, and it skips any
        // explain whose convertToMark returns null.
        List<Mark> result = new ArrayList<>();
        if (explainlist == null) return result;
        for (Explain explain : explainlist) {
            Mark mark = explain.convertToMark();
            if (mark != null) result.add(mark);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pointid);
        dest.writeParcelable(picinfos, flags);
        // A null list is written with a marker, and createTypedArrayList turns that marker back
        // into null, so a missing list stays missing after the round trip.
        dest.writeTypedList(explainlist);
    }

    /**
     * Parcel looks up this static CREATOR field to rebuild instances, for example when a parent
     * reads one with readParcelable.
     */
    public static final Creator<ExplainDetail> CREATOR = new Creator<ExplainDetail>() {
        @Override
        public ExplainDetail createFromParcel(Parcel in) {
            return new ExplainDetail(in);
        }

        @Override
        public ExplainDetail[] newArray(int size) {
            return new ExplainDetail[size];
        }
    };
}
