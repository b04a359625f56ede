package cn.lorrolor.manager.bean;

/**
 * 聊天时页面专用入参
 */

public class ChatParamsBody {
    // 商品ID&电商平台的商品id
    public String goodsId = "";
    // 跳转到客服界面时的url
    public String startpageUrl = "";
    // 跳转到客服界面时的标题
    public String startpageTitle = "";
    // 模板template_id
    public String templateId = "";
    // ERP参数
    public String erpparam = "";
    // 模板template_Name
    public String templateName = "";
    // 针对某个技能组或客服进行会话
    public String waiterId = "";
    // 自动向客服发送消息
    public String waiterSendMsg = "";
    // 自动向用户发送消息
    public String visitorSendMsg = "";
    // 是否在页面展示客服自动发送的消息
    public boolean showWaiterMsgToVisitor = false;
    // 是否展示访客主动向客服发出的消息
    public boolean showVisitorSendMsg = true;
}
