/*
 * Describes one page image, giving its sequence id, URL and pixel size, plus the checkpoints
 * marked on it, and passes the whole page through a Parcel with the checkpoints as a typed list.
 * convertToMarkList turns the checkpoints into Marks. Each checkpoint maps its right-or-wrong flag
 * and display type to one of six Mark types and its coordinate text to a position, and checkpoints
 * that match no combination are left out.
 */
package ucux.entity.homework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeworkPage implements Parcelable {
    private long picseqid;
    private String imgurl;
    private int width;
    private int height;
    /**
     * May be null, for example after JSON gives no list. convertToMarkList then returns an empty
     * list. A null list written with writeTypedList comes back as null from createTypedArrayList.
     */
    private List<Checkpoint> checkpointlist;

    public long getPicseqid() {
        return picseqid;
    }

    public void setPicseqid(long picseqid) {
        this.picseqid = picseqid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public List<Checkpoint> getCheckpointlist() {
        return checkpointlist;
    }

    public void setCheckpointlist(List<Checkpoint> checkpointlist) {
        this.checkpointlist = checkpointlist;
    }

    public static final Creator<HomeworkPage> CREATOR = new Creator<HomeworkPage>() {
        @Override
        public HomeworkPage createFromParcel(Parcel in) {
            return new HomeworkPage(in);
        }

        @Override
        public HomeworkPage[] newArray(int size) {
            return new HomeworkPage[size];
        }
    };

    public HomeworkPage() {
    }

    /**
     * Field order must match writeToParcel. The checkpoint list is rebuilt element by element
     * through Checkpoint.CREATOR.
     */
    protected HomeworkPage(Parcel in) {
        picseqid = in.readLong();
        imgurl = in.readString();
        width = in.readInt();
        height = in.readInt();
        checkpointlist = in.createTypedArrayList(Checkpoint.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(picseqid);
        parcel.writeString(imgurl);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeTypedList(checkpointlist);
    }

    /**
     * One checkpoint on the page, carrying its correctness, its display type, its position as
     * "x,y" text and the size and URL of an answer picture. It is parcelled in its own fixed field
     * order so that it can travel inside a page's typed list.
     */
    public static class Checkpoint implements Parcelable {
        private long pointid;
        private long cpseqid;
        private int isright;
        private String coordinate;
        private String answerpicurl;
        private int answerpicwidth;
        private int answerpicheight;
        private int showcomplainttype;

        public long getPointid() {
            return pointid;
        }

        public void setPointid(long pointid) {
            this.pointid = pointid;
        }

        public long getCpseqid() {
            return cpseqid;
        }

        public void setCpseqid(long cpseqid) {
            this.cpseqid = cpseqid;
        }

        public int getIsright() {
            return isright;
        }

        public void setIsright(int isright) {
            this.isright = isright;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public String getAnswerpicurl() {
            return answerpicurl;
        }

        public void setAnswerpicurl(String answerpicurl) {
            this.answerpicurl = answerpicurl;
        }

        public int getAnswerpicwidth() {
            return answerpicwidth;
        }

        public void setAnswerpicwidth(int answerpicwidth) {
            this.answerpicwidth = answerpicwidth;
        }

        public int getAnswerpicheight() {
            return answerpicheight;
        }

        public void setAnswerpicheight(int answerpicheight) {
            this.answerpicheight = answerpicheight;
        }

        public int getShowcomplainttype() {
            return showcomplainttype;
        }

        public void setShowcomplainttype(int showcomplainttype) {
            this.showcomplainttype = showcomplainttype;
        }

        public static final Creator<Checkpoint> CREATOR = new Creator<Checkpoint>() {
            @Override
            public Checkpoint createFromParcel(Parcel in) {
                return new Checkpoint(in);
            }

            @Override
            public Checkpoint[] newArray(int size) {
                return new Checkpoint[size];
            }
        };

        public Checkpoint() {
        }

        /**
         * Reads in the same order as this class's writeToParcel. A mismatch would corrupt this
         * checkpoint and every later one in the page's list.
         */
        protected Checkpoint(Parcel in) {
            pointid = in.readLong();
            cpseqid = in.readLong();
            isright = in.readInt();
            coordinate = in.readString();
            answerpicurl = in.readString();
            answerpicwidth = in.readInt();
            answerpicheight = in.readInt();
            showcomplainttype = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(pointid);
            parcel.writeLong(cpseqid);
            parcel.writeInt(isright);
            parcel.writeString(coordinate);
            parcel.writeString(answerpicurl);
            parcel.writeInt(answerpicwidth);
            parcel.writeInt(answerpicheight);
            parcel.writeInt(showcomplainttype);
        }

        /**
         * Reachable only from convertToMarkList. The Mark type equals showcomplainttype when
         * isright is 1, and 3 plus showcomplainttype when isright is 0. For example, isright 0
         * with showcomplainttype 2 gives Mark(5). Any other value of either field, such as isright
         * 2 or showcomplainttype 3, yields null.
         */
        private Mark convertToMark() {
            Mark mark = null;
            //0、1、2:正确；3、4、5：错误
            if (isright == 1 && showcomplainttype == 0) {
                mark = new Mark(0);
            } else if (isright == 1 && showcomplainttype == 1) {
                mark = new Mark(1);
            } else if (isright == 1 && showcomplainttype == 2) {
                mark = new Mark(2);
            } else if (isright == 0 && showcomplainttype == 0) {
                mark = new Mark(3);
            } else if (isright == 0 && showcomplainttype == 1) {
                mark = new Mark(4);
            } else if (isright == 0 && showcomplainttype == 2) {
                mark = new Mark(5);
            }
            if (mark == null) return null;
            // As in Explain, a coordinate that fails to parse is only printed. The Mark is still
            // returned, possibly without a position or attached data.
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
    }

    /**
     * Always returns a new, non-null list, which is empty when checkpointlist is null. Marks keep
     * checkpoint order, and checkpoints whose flags map to no Mark type are skipped, so the result
     * can be shorter than checkpointlist.
     */
    public List<Mark> convertToMarkList() {
        List<Mark> result = new ArrayList<>();
        if (checkpointlist == null) return result;
        for (Checkpoint checkPoint : checkpointlist) {
            Mark mark = checkPoint.convertToMark();
            if (mark != null) {
                result.add(mark);
            }
        }
        return result;
    }
}
