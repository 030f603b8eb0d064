package ucux.entity.homework;

import java.util.List;

/** A teacher's explanation of a checkpoint: the picture and its explains. */
public class ExplainDetail {
    public HomeworkPage picinfos;
    public List<Explain> explainlist;
}
