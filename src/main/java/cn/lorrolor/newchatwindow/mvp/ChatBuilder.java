/*
 * Fluent holder of the two ids the chat window opens with; each setter returns the builder for
 * chaining.
 */
package cn.lorrolor.newchatwindow.mvp;

/**
 * What the chat window opens with: the reception group (template) and the goods item.
 */
public class ChatBuilder {

    private String templateID = "";
    private String goodsID = "";

    public ChatBuilder setTemplateID(String templateID) {
        // Null becomes empty text, so the getters never return null.
        this.templateID = templateID == null ? "" : templateID;
        return this;
    }

    public ChatBuilder setGoodsID(String goodsID) {
        this.goodsID = goodsID == null ? "" : goodsID;
        return this;
    }

    public String getTemplateID() {
        return templateID;
    }

    public String getGoodsID() {
        return goodsID;
    }
}
