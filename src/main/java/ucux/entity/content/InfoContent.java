package ucux.entity.content;

/**
 * The content of a notice or a circle post.
 */
public class InfoContent extends BaseContent {
}
