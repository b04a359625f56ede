/*
 * Groups one PlayBoard with op_flag and a list of PlayBulletinList entries. board and
 * bulletin_board_list are null until set, and the list is stored and returned by reference with no
 * copying.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class PlayList {

    private PlayBoard board;
    private String op_flag;
    private List<PlayBulletinList> bulletin_board_list;

    public PlayBoard getBoard() {
        return board;
    }

    public List<PlayBulletinList> getBulletin_board_list() {
        return bulletin_board_list;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setBoard(PlayBoard board) {
        this.board = board;
    }

    public void setBulletin_board_list(List<PlayBulletinList> bulletin_board_list) {
        this.bulletin_board_list = bulletin_board_list;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
