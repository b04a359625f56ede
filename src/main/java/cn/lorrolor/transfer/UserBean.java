/*
 * Plain serializable agent record; the strings start empty and the ints start at zero.
 */
package cn.lorrolor.transfer;

import java.io.Serializable;

/**
 * An agent of a group.
 */
public class UserBean implements Serializable {

    public String userid = "";
    public String username = "";
    public String showname = "";
    public int level;
    public int status;
}
