package ucux.live.bean.temp;

/** A message due at second Time of a video; isExecute marks it done. */
public class BusinessParams {
    public long Time;
    public String Msg;
    public boolean isExecute;
}
