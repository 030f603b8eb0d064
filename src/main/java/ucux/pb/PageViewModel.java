package ucux.pb;

import java.util.List;

/** One page of a paged result. */
public class PageViewModel<T> {
    public int TotalCount;
    public List<T> ViewModelList;
}
