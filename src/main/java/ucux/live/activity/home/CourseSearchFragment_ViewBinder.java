/*
 * Binding a CourseSearchFragment creates a CourseSearchFragment_ViewBinding over the target,
 * finder and source, and returns it as the Unbinder.
 */
package ucux.live.activity.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseSearchFragment_ViewBinder implements ViewBinder<CourseSearchFragment> {
  @Override
  public Unbinder bind(Finder finder, CourseSearchFragment target, Object source) {
    return new CourseSearchFragment_ViewBinding<>(target, finder, source);
  }
}
