package ucux.app.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;

import ms.tool.DeviceUtil;
import ucux.app.hxchat.HXLoginThread;
import ucux.app.managers.TheadPoolManager;

/** When the network is back, the IM login is made again if the connection is down. */
public class NetworkChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (DeviceUtil.isOnLine(context) && !EMChatManager.getInstance().isConnected()) {
            TheadPoolManager.getInstance().start(new HXLoginThread());
        }
    }
}
