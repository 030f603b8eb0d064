/*
 * Shows courses in a grid. The tag in the arguments picks the list: null loads the hot courses,
 * and any other tag loads that tag's courses. A loading view is shown until the request ends, and
 * on success the results go into the adapter as ICourseDisplay items. A tap casts the item back to
 * CourseDisplay and opens its detail by CourseID and DefaultSctID.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import easy.utils.ListUtil;
import ms.frame.network.MSApi;
import rx.Observable;
import ucux.frame.activity.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.adapter.CourseGridAdapter;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.util.IntentUtl;

/** Course grid of one tag, or of all hot courses when the tag is null; a tap opens the course. */
public class CourseListFragment extends BaseFragment {

    public static Fragment newInstance(CourseTag tag) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        // The tag is stored as a Serializable and may be null; onCreateView reads it back under
        // the same key.
        args.putSerializable("extra_data", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course_list2, container, false);
        GridView grid = root.findViewById(R.id.gv_course);
        View loading = root.findViewById(R.id.grp_loading);
        CourseGridAdapter adapter = new CourseGridAdapter(getActivity());
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            CourseDisplay item = (CourseDisplay) adapter.getItem(position);
            IntentUtl.startCourseDetailActivity(getActivity(), item.CourseID, item.DefaultSctID);
        });
        // The arguments exist only when the fragment was made through newInstance.
        CourseTag tag = (CourseTag) getArguments().getSerializable("extra_data");
        Observable<List<CourseDisplay>> call = tag == null ? LiveApi.getHotCourseListAsync() : LiveApi.getCourseListByTagAsync(tag.TagID);
        loading.setVisibility(View.VISIBLE);
        addSubscription(call.compose(new MSApi.ApiSchedulers<>()).subscribe(list -> {
            loading.setVisibility(View.GONE);
            // The empty view is set only after a success, so a failed load leaves the grid blank
            // instead of showing the empty state.
            grid.setEmptyView(root.findViewById(R.id.grp_empty));
            adapter.replaceAll(ListUtil.changeToSuperList(ICourseDisplay.class, list));
        }, e -> {
            loading.setVisibility(View.GONE);
            AppUtil.showExceptionMsg(getActivity(), e);
        }));
        return root;
    }
}
