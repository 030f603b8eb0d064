package ucux.frame.mvp;

import rx.Subscriber;

/** Subscriber whose callbacks do nothing until overridden. */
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
