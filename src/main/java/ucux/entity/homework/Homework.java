package ucux.entity.homework;

import java.util.List;

/** A corrected homework: its pages with their checkpoints. */
public class Homework {
    public List<HomeworkPage> pagelist;
}
