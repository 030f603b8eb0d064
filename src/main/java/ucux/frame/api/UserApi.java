package ucux.frame.api;

import ms.frame.network.MSApi;
import rx.Observable;
import ucux.frame.api.bean.ApiBeanCreator;

public class UserApi {

    /** Tells the server which device the user is on. */
    public static Observable<Object> setUserDeviceAsync() {
        BaseApi.checkService();
        return BaseApi.service.setUserDevice(BaseApi.PATH, BaseApi.VERSION, ApiBeanCreator.INSTANCE.createDeviceBean())
                .flatMap(new MSApi.ApiCheckResultFunc<Object>());
    }
}
