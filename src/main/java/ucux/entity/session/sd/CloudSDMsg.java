package ucux.entity.session.sd;

import java.util.ArrayList;

/** The messages of a cloud subscription account. */
public class CloudSDMsg extends ArrayList<CloudMsg> {
}
