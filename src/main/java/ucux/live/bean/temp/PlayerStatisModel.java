package ucux.live.bean.temp;

/** Live statistics; interval is the seconds until the next poll. */
public class PlayerStatisModel {
    public Long interval;
    public int personCnt;
    public int playCnt;
}
