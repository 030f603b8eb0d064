package ucux.app.hxchat;

import com.easemob.chat.EMChatManager;

import ucux.mgr.cache.AppDataCache;

/** Logs the session's user in to the IM service again. */
public class HXLoginThread implements Runnable {
    @Override
    public void run() {
        AppDataCache cache = AppDataCache.instance();
        if (cache.isLogin()) EMChatManager.getInstance().login(String.valueOf(cache.getUID()), cache.getToken());
    }
}
