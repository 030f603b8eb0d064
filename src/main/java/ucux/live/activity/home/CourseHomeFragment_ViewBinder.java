/*
 * Binding a CourseHomeFragment creates a CourseHomeFragment_ViewBinding over the target, finder
 * and source, and returns it as the Unbinder.
 */
package ucux.live.activity.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseHomeFragment_ViewBinder implements ViewBinder<CourseHomeFragment> {
  @Override
  public Unbinder bind(Finder finder, CourseHomeFragment target, Object source) {
    return new CourseHomeFragment_ViewBinding<>(target, finder, source);
  }
}
