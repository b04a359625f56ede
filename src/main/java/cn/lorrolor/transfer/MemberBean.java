/*
 * Serializable tree node; users and children both start null until filled, so readers must check
 * them.
 */
package cn.lorrolor.transfer;

import java.io.Serializable;
import java.util.List;

/**
 * The members of an agent group: its agents and its sub-groups.
 */
public class MemberBean implements Serializable {

    public String groupId = "";
    public String groupName = "";
    public List<UserBean> users;
    public List<MemberBean> children;
}
