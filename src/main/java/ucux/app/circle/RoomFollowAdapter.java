/*
 * Holds a room's followers sorted into letter sections for a sticky-header list with a fast-scroll
 * index. setDatas sorts the rows, then builds mLetters, which holds one letter per row in the same
 * order, and mSections, which holds each distinct letter in the order first met. Every other
 * method reads these three lists in step. Each row and header is a new TextView, and the views
 * passed back for reuse are ignored.
 */
package ucux.app.circle;

import android.app.Activity;
import android.icu.text.Transliterator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import self.lucio.component.ui.sticklistview.StickyListHeadersAdapter;
import ucux.entity.session.blog.Follow;

/** A room's followers by the first letter of their names' pinyin (A-Z, then #), one section per letter. */
public class RoomFollowAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    public interface IDataChangedObserver {
        void onDataChanged();
    }

    /**
     * The ICU transliterator turns Han characters into Latin and then strips accents down to
     * ASCII, so the first letter of a Han name can pick its section.
     */
    private static final Transliterator PINYIN = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    private final Activity mActivity;
    private final IDataChangedObserver mObserver;
    private final List<Follow> mDatas = new ArrayList<>();
    private final List<String> mLetters = new ArrayList<>();
    private String[] mSections = new String[0];

    public RoomFollowAdapter(Activity activity, long roomId, IDataChangedObserver observer, boolean isAdmin) {
        mActivity = activity;
        mObserver = observer;
    }

    private static String letterOf(Follow f) {
        String py = f.UName == null ? "" : PINYIN.transliterate(f.UName).trim().toUpperCase();
        // A null name, an empty result or a first character outside A-Z gives "#". For example, a
        // name that starts with a digit lands under "#".
        return !py.isEmpty() && py.charAt(0) >= 'A' && py.charAt(0) <= 'Z' ? py.substring(0, 1) : "#";
    }

    /** Replaces the list (or adds to it when not refresh) and sorts it by letter, then name. */
    public void setDatas(List<Follow> datas, boolean refresh) {
        if (refresh) mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        Collections.sort(mDatas, (a, b) -> {
            String la = letterOf(a), lb = letterOf(b);
            // Letters compare alphabetically, except that "#" sorts after every letter, so the
            // sections run A to Z and then #.
            int c = la.equals(lb) ? 0 : la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
            // Rows with the same letter fall back to comparing the transliterated full names.
            // String.valueOf turns a null name into the text "null", so the comparison does not
            // throw.
            return c != 0 ? c : PINYIN.transliterate(String.valueOf(a.UName)).compareTo(PINYIN.transliterate(String.valueOf(b.UName)));
        });
        mLetters.clear();
        List<String> sections = new ArrayList<>();
        for (Follow f : mDatas) {
            String l = letterOf(f);
            mLetters.add(l);
            // contains keeps each letter once. The rows are already sorted, so the section order
            // follows the sort order.
            if (!sections.contains(l)) sections.add(l);
        }
        mSections = sections.toArray(new String[0]);
        notifyDataSetChanged();
        // The observer runs after the list is notified. A null observer given to the constructor
        // makes this line throw.
        mObserver.onDataChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mDatas.get(position).getFollowID();
    }

    private TextView text(String s, int color) {
        TextView view = new TextView(mActivity);
        view.setPadding(32, 16, 32, 16);
        view.setBackgroundColor(color);
        view.setText(s);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return text(mDatas.get(position).UName, 0xFFFFFFFF);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return text(mLetters.get(position), 0xFFF2F2F2);
    }

    @Override
    public long getHeaderId(int position) {
        // The letter's char code is the header id, so rows with the same letter share one header.
        // For example, "#" gives 35.
        return mLetters.get(position).charAt(0);
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns the first row that has the section's letter. A section index past the end maps
        // to the last row, which is -1 when the list is empty.
        return section < mSections.length ? mLetters.indexOf(mSections[section]) : mDatas.size() - 1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every row letter was added to mSections in setDatas, so a valid position always finds
        // its section.
        return java.util.Arrays.asList(mSections).indexOf(mLetters.get(position));
    }
}
