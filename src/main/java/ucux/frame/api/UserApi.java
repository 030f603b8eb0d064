package ucux.frame.api;

import ms.frame.network.MSApi;
import rx.Observable;
import ucux.entity.relation.user.User;
import ucux.frame.api.bean.ApiBeanCreator;

public class UserApi {

    /** Tells the server which device the user is on. */
    public static Observable<Object> setUserDeviceAsync() {
        BaseApi.checkService();
        return BaseApi.service.setUserDevice(BaseApi.PATH, BaseApi.VERSION, ApiBeanCreator.INSTANCE.createDeviceBean())
                .flatMap(new MSApi.ApiCheckResultFunc<Object>());
    }

    /** The signed-in user (name, phone, picture). */
    public static Observable<User> getCurUserInfoAsync() {
        BaseApi.checkService();
        return BaseApi.service.getCurUserInfo(BaseApi.PATH, BaseApi.VERSION).flatMap(new MSApi.ApiCheckResultFunc<User>());
    }
}
