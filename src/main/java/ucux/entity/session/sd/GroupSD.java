package ucux.entity.session.sd;

import ucux.entity.relation.contact.Groups;

/** A group's session and the group itself, as the server lists them. */
public class GroupSD {
    public AppSD SD;
    public Groups Group;

    public AppSD getSD() {
        return SD;
    }

    public Groups getGroup() {
        return Group;
    }
}
