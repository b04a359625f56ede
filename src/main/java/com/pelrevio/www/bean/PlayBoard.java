/*
 * Getter/setter holder for one board entry made of an id, a sequence, an image URL and an open
 * URL. All four are strings, so sequence orders as text unless a caller parses it; as text, "10"
 * sorts before "9".
 */
package com.pelrevio.www.bean;

public class PlayBoard {

    private String id;
    private String sequence;
    private String board_img_url;
    private String board_open_url;

    public String getBoard_img_url() {
        return board_img_url;
    }

    public String getBoard_open_url() {
        return board_open_url;
    }

    public String getId() {
        return id;
    }

    public String getSequence() {
        return sequence;
    }

    public void setBoard_img_url(String board_img_url) {
        this.board_img_url = board_img_url;
    }

    public void setBoard_open_url(String board_open_url) {
        this.board_open_url = board_open_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
