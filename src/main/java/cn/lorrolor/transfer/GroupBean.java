/*
 * Plain serializable node of the agent-group tree; children holds nested groups of the same type
 * and starts null, not empty.
 */
package cn.lorrolor.transfer;

import java.io.Serializable;
import java.util.List;

/**
 * An agent group of the site (transfer targets), with its sub-groups.
 */
public class GroupBean implements Serializable {

    public String groupId = "";
    public String groupName = "";
    public long createdAt;
    public int status;
    public List<GroupBean> children;
}
