/*
 * Plain bean for one emoji of the panel; its three fields are set one at a time through setters.
 */
package cn.lorrolor.emoji;

/**
 * One emoji of the panel: its drawable id, the text it stands for in messages, and its file name.
 */
public class ChatEmojiBody {

    /**
     * Drawable resource id; it stays 0 until setId is called.
     */
    private int id;
    private String character;
    private String faceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
}
