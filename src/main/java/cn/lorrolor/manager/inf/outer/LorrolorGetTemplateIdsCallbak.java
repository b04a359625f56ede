/*
 * Delivers the site's reception groups to the caller as a list of TemplateIdInfo.
 */
package cn.lorrolor.manager.inf.outer;

import java.util.List;

import cn.lorrolor.conversation.restful.templateid.TemplateIdInfo;

/**
 * The site's reception groups (template ids).
 */
public interface LorrolorGetTemplateIdsCallbak {

    void onGetTemplateIds(List<TemplateIdInfo> templateIds);
}
