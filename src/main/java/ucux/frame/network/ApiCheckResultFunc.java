package ucux.frame.network;

import rx.Observable;
import rx.functions.Func1;

/**
 * Emits the result's data when Code is 0, otherwise the error the handler makes of it.
 */
public class ApiCheckResultFunc<T> implements Func1<ApiResult<T>, Observable<T>> {
    private final Func1<ApiResult<?>, Throwable> handler;

    public ApiCheckResultFunc(Func1<ApiResult<?>, Throwable> handler) {
        this.handler = handler;
    }

    @Override
    public Observable<T> call(ApiResult<T> result) {
        return result.Code == 0 ? Observable.just(result.Data) : Observable.<T>error(handler.call(result));
    }
}
