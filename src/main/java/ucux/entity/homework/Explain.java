/*
 * Holds one explanation item as plain fields and moves it between Android components by writing
 * the fields to a Parcel and reading them back in the same fixed order. convertToMark turns an
 * item whose explaintype is 1 or 2 into a Mark placed at the position parsed from its coordinate
 * text, with the item itself attached as data.
 */
package ucux.entity.homework;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class Explain implements Parcelable {
    private long checkpointid;
    private String coordinate;
    private long datatime;
    private int explaintype;
    private int subtype;
    private long exseqid;
    private String sndpath;
    /**
     * Excluded from fastjson in both directions, so it is never sent or filled from JSON. It is
     * still written to and read from the Parcel, so it survives hand-offs between components.
     */
    @JSONField(serialize = false, deserialize = false)
    private String sndLocalpath;
    private long taskid;
    private String text;
    private int repeatetype;

    public long getCheckpointid() {
        return checkpointid;
    }

    public void setCheckpointid(long checkpointid) {
        this.checkpointid = checkpointid;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public long getDatatime() {
        return datatime;
    }

    public void setDatatime(long datatime) {
        this.datatime = datatime;
    }

    public int getExplaintype() {
        return explaintype;
    }

    public void setExplaintype(int explaintype) {
        this.explaintype = explaintype;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public long getExseqid() {
        return exseqid;
    }

    public void setExseqid(long exseqid) {
        this.exseqid = exseqid;
    }

    public String getSndpath() {
        return sndpath;
    }

    public void setSndpath(String sndpath) {
        this.sndpath = sndpath;
    }

    public String getSndLocalpath() {
        return sndLocalpath;
    }

    public void setSndLocalpath(String sndLocalpath) {
        this.sndLocalpath = sndLocalpath;
    }

    public long getTaskid() {
        return taskid;
    }

    public void setTaskid(long taskid) {
        this.taskid = taskid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRepeatetype() {
        return repeatetype;
    }

    public void setRepeatetype(int repeatetype) {
        this.repeatetype = repeatetype;
    }

    public static final Creator<Explain> CREATOR = new Creator<Explain>() {
        @Override
        public Explain createFromParcel(Parcel in) {
            return new Explain(in);
        }

        @Override
        public Explain[] newArray(int size) {
            return new Explain[size];
        }
    };

    public Explain() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
     * one place without the other shifts every later value.
     */
    protected Explain(Parcel in) {
        checkpointid = in.readLong();
        coordinate = in.readString();
        datatime = in.readLong();
        explaintype = in.readInt();
        subtype = in.readInt();
        exseqid = in.readLong();
        sndpath = in.readString();
        sndLocalpath = in.readString();
        taskid = in.readLong();
        text = in.readString();
        repeatetype = in.readInt();
    }

    /**
     * Maps explaintype 1 to Mark(6) and 2 to Mark(7); any other type returns null. The coordinate
     * is split at the comma into X then Y, so "0.945692,0.445687" gives X 0.945692 and Y 0.445687.
     * A null coordinate, no comma or non-numeric text throws inside the try. The exception is
     * printed and the Mark is still returned, with only the fields set before the failure and no
     * data attached.
     */
    public Mark convertToMark() {
        Mark mark = null;
        if (explaintype == 1) {
            mark = new Mark(6);
        } else if (explaintype == 2) {
            mark = new Mark(7);
        }
        if (mark == null) return null;
        try {
            // "0.945692,0.445687"
            String[] split = coordinate.split(",");
            mark.setCoordinateX(Float.parseFloat(split[0]));
            mark.setCoordinateY(Float.parseFloat(split[1]));
            mark.setData(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(checkpointid);
        dest.writeString(coordinate);
        dest.writeLong(datatime);
        dest.writeInt(explaintype);
        dest.writeInt(subtype);
        dest.writeLong(exseqid);
        dest.writeString(sndpath);
        dest.writeString(sndLocalpath);
        dest.writeLong(taskid);
        dest.writeString(text);
        dest.writeInt(repeatetype);
    }
}
