package ucux.frame.mvp;

import rx.Subscriber;

/** Subscriber that ignores whatever it is not overridden for. */
public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
