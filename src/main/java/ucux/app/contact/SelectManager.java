package ucux.app.contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ucux.impl.IContactBook;
import ucux.impl.IContactSelect;

/** The contacts picked last, shared by the picker and the screen that uses them. */
public class SelectManager {
    private static final SelectManager sInstance = new SelectManager();
    private final List<IContactBook> mDatas = new ArrayList<>();

    /** A picked contact (a user or a group): its id and name. */
    public static class Contact implements IContactBook, IContactSelect {
        private final long mId;
        private final String mName;

        public Contact(long id, String name) {
            mId = id;
            mName = name;
        }

        public long getPrimaryKey() {
            return mId;
        }

        public String getSelectName() {
            return mName;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    public static SelectManager getInstance() {
        return sInstance;
    }

    public List<IContactBook> getDatas() {
        return mDatas;
    }

    public void setDatas(List<? extends IContactBook> datas) {
        mDatas.clear();
        mDatas.addAll(datas == null ? Collections.<IContactBook>emptyList() : datas);
    }

    public boolean removeData(IContactSelect data) {
        return mDatas.remove(data);
    }
}
