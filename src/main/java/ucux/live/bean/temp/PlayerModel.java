/*
 * Mutable bean holding one live's id, title, stream url and chat room settings, read and written
 * through getters and setters.
 */
package ucux.live.bean.temp;

/** What a player or pusher needs: the stream url and the chat room. */
public class PlayerModel {
    /**
     * Boxed, so unlike chatRoomAllowSpeak it can be null, and getId may return null.
     */
    private Long id;
    private String title;
    private String url;
    private String chatRoomID;
    /**
     * Stays false until set, so a model without this value reports speaking as not allowed.
     */
    private boolean chatRoomAllowSpeak;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChatRoomID() {
        return chatRoomID;
    }

    public void setChatRoomID(String chatRoomID) {
        this.chatRoomID = chatRoomID;
    }

    public boolean getChatRoomAllowSpeak() {
        return chatRoomAllowSpeak;
    }

    public void setChatRoomAllowSpeak(boolean chatRoomAllowSpeak) {
        this.chatRoomAllowSpeak = chatRoomAllowSpeak;
    }
}
