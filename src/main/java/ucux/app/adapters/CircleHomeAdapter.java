/*
 * Sorts rooms into a followed list and a recommended list and shows them as one list, followed
 * rooms first. Positions below the followed count map to followed rooms and the rest to
 * recommended ones. The sticky-header methods use the same boundary, giving the first block header
 * id 0 and the second id 1. Replacing the followed rooms runs the recommended filter again, which
 * drops any recommended room whose id is now followed. Every change ends with
 * notifyDataSetChanged.
 */
package ucux.app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.sticklistview.StickyListHeadersAdapter;
import ucux.entity.session.blog.Room;
import ucux.impl.ICircleHomeView;

/** The circle tab's list: "我的圈子" (followed rooms), then "推荐圈子" (the others recommended). */
public class CircleHomeAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Activity mActivity;
    private final List<Room> mMyRooms = new ArrayList<>();
    private final List<Room> mRecommandRooms = new ArrayList<>();

    public CircleHomeAdapter(Activity activity) {
        mActivity = activity;
    }

    public CircleHomeAdapter(Activity activity, List<? extends ICircleHomeView> datas) {
        this(activity);
        changeDatas(datas);
    }

    public void changeDatas(List<? extends ICircleHomeView> datas) {
        mMyRooms.clear();
        mRecommandRooms.clear();
        for (ICircleHomeView item : datas) {
            // Every item must be a Room, because any other ICircleHomeView implementation makes
            // this cast throw ClassCastException.
            Room room = (Room) item;
            (room.getIsFollowed() ? mMyRooms : mRecommandRooms).add(room);
        }
        notifyDataSetChanged();
    }

    public void changeMyRooms(List<Room> rooms) {
        mMyRooms.clear();
        mMyRooms.addAll(rooms);
        // A copy is passed because changeRecommandRooms clears mRecommandRooms before it reads its
        // argument, so passing the field itself would leave the recommended list empty.
        changeRecommandRooms(new ArrayList<>(mRecommandRooms));
    }

    /** Rooms already followed are left out. */
    public void changeRecommandRooms(List<Room> rooms) {
        mRecommandRooms.clear();
        // Rooms are matched by room id with a linear scan of the followed list, so this filter
        // costs followed × recommended comparisons.
        for (Room room : rooms) if (indexOf(mMyRooms, room.getRoomID()) < 0) mRecommandRooms.add(room);
        notifyDataSetChanged();
    }

    public void updateRoomDetail(Room room) {
        // A room id can be in either list. Each list that holds it gets the new object in place,
        // and an id found in neither list changes nothing, though the list is still redrawn.
        for (List<Room> list : new List[]{mMyRooms, mRecommandRooms}) {
            int i = indexOf(list, room.getRoomID());
            if (i >= 0) list.set(i, room);
        }
        notifyDataSetChanged();
    }

    private static int indexOf(List<Room> rooms, long roomId) {
        for (int i = 0; i < rooms.size(); i++) if (rooms.get(i).getRoomID() == roomId) return i;
        return -1;
    }

    @Override
    public int getCount() {
        return mMyRooms.size() + mRecommandRooms.size();
    }

    @Override
    public Room getItem(int position) {
        // For example, with 2 followed and 3 recommended rooms, position 3 is past the followed
        // block and maps to mRecommandRooms.get(1).
        return position < mMyRooms.size() ? mMyRooms.get(position) : mRecommandRooms.get(position - mMyRooms.size());
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getRoomID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is never reused.
        View view = mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        Room room = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(room.getName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(room.getDesc());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // With 2 followed rooms, positions 0–1 get header 0 and positions 2 and up get header 1;
        // with no followed rooms, every position gets header 1.
        return position < mMyRooms.size() ? 0 : 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = new TextView(mActivity);
        header.setPadding(24, 8, 24, 8);
        header.setBackgroundColor(Color.LTGRAY);
        header.setText(getHeaderId(position) == 0 ? "我的圈子" : "推荐圈子");
        return header;
    }
}
