package ms.frame.network;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import ucux.frame.network.ApiConfig;

/**
 * Rx helpers for API calls.
 */
public class MSApi {

    /** Runs the call on the io scheduler and delivers on the Android main thread. */
    public static class ApiSchedulers<T> implements Observable.Transformer<T, T> {
        @Override
        public Observable<T> call(Observable<T> observable) {
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /** Unwraps an ApiResult with the default result handler. */
    public static class ApiCheckResultFunc<T> extends ucux.frame.network.ApiCheckResultFunc<T> {
        public ApiCheckResultFunc() {
            super(ApiConfig.RET_DEF_HANDLER);
        }
    }
}
