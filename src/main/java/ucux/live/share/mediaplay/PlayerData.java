/*
 * Carries the settings handed to a media player: the source url, whether playback starts by
 * itself, the start and maximum positions, whether seeking forward is allowed, and extra business
 * parameters.
 */
package ucux.live.share.mediaplay;

import java.util.List;

import ucux.live.bean.temp.BusinessParams;

public class PlayerData {
    /**
     * The field initializers already set both flags true; this constructor sets them again.
     */
    public PlayerData(){
        autoStart = true;
        canforward= true;
    }

    /**
     * Stores every argument as given, with no range or null checks.
     */
    public PlayerData(String url, boolean autoStart, long position, long maxPosition, boolean canForward,List<BusinessParams> extraParams) {
        this.url = url;
        this.autoStart = autoStart;
        this.position = position;
        this.maxPosition = maxPosition;
        this.canforward=  canForward;
        this.extraParams = extraParams;
    }

    public String url;
    public boolean autoStart= true;
    public long position;
    public long maxPosition;
    public boolean canforward = true;
    public List<BusinessParams> extraParams;
}
