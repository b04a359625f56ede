/*
 * Serializable record that SettingsManager.parseSummaryJson fills; all three strings start empty.
 */
package cn.lorrolor.settings;

import java.io.Serializable;

/**
 * An item of the conversation-summary tree; {@code children} is the JSON array text of its
 * sub-items (empty for a leaf).
 */
public class NConversationSummary implements Serializable {

    public String summaryid = "";
    public String content = "";
    public String children = "";
}
