/*
 * Maps XMPP namespace strings to the domain name that handles them, from a fixed table built once
 * when an instance is constructed. Callers normally go through getALXmppDomainConfig, which
 * creates one shared instance on first use and returns it afterwards; getDomainByNameSpace then
 * does an exact-string lookup. The constructor runs init, which allocates the map and then fills
 * it in putDomains, so the table is complete before any lookup can run. Several namespaces share
 * one domain, for example all four robber namespaces resolve to "robber".
 */
package net.calnovan;

import java.util.HashMap;

public class XmppDomainConfigure {

    /**
     * Stays null until the first getALXmppDomainConfig call; later calls reuse it.
     */
    private static XmppDomainConfigure domainInstance;
    /**
     * Key is the namespace, value the domain; written only by putDomains.
     */
    private HashMap<String, String> domainMap;

    /**
     * 构造器
     */
    public XmppDomainConfigure() {
        init();
    }

    private void init() {
        domainMap = new HashMap<String, String>();
        // Order matters: the map must exist before putDomains writes into it, or the first put
        // throws NullPointerException.
        putDomains();
    }

    /**
     * Keys are unique in a HashMap, so listing a namespace twice would keep only the later domain.
     * Groups of related namespaces deliberately map to one domain, e.g. the five bag namespaces
     * all give "bag".
     */
    private void putDomains() {
        // 海盗
        domainMap.put("jabber:moblove:robber:start", "robber");
        domainMap.put("jabber:moblove:robber:show", "robber");
        domainMap.put("jabber:moblove:robber:status", "robber");
        domainMap.put("jabber:moblove:robber:abort", "robber");

        // 分享
        domainMap.put("jabber:moblove:share:done", "dating");
        
        // 知识大考验
        domainMap.put("jabber:moblove:knowledgecontest:info", "knowledgecontest");
        domainMap.put("jabber:moblove:knowledgecontest:right", "knowledgecontest");
        domainMap.put("jabber:moblove:knowledgecontest:exit", "knowledgecontest");

        // 宝箱
        domainMap.put("jabber:moblove:orgbox:info", "orgbox");
        domainMap.put("jabber:moblove:orgbox:open", "orgbox");
        domainMap.put("jabber:moblove:orgbox:exit", "orgbox");

        domainMap.put("jabber:iq:adswall:selected", "loginprocess");

        domainMap.put("jabber:iq:registercheck:createverifycode", "registercheck");
        domainMap.put("jabber:iq:registercheck:createpasswdverifycode", "registercheck");
        domainMap.put("jabber:iq:registercheck:phoneresetpasswd", "registercheck");
        domainMap.put("jabber:iq:registercheck:phone", "registercheck");
        domainMap.put("jabber:iq:registercheck:checkverifycode", "registercheck");

        // 用于接受违规文字回调
        domainMap.put("jabber:iq:chat:forbiddenword", "chat");

        // 接受到组织邀请
        domainMap.put("jabber:iq:organzations:rspinvite", "organizations");

        // 黑名单业务
        domainMap.put("jabber:iq:moblove:blacklist:change", "blacklist");

        // 排行业务
        domainMap.put("jabber:moblove:showinfo:home", "showinfo");
        domainMap.put("jabber:moblove:showinfo:rank", "showinfo");
        domainMap.put("jabber:moblove:showinfo:favorite", "showinfo");
        domainMap.put("jabber:moblove:showinfo:search", "showinfo");
        domainMap.put("jabber:moblove:showinfo:create", "showinfo");

        // 组织签到业务
        domainMap.put("jabber:iq:organzations:sign:repair", "organizations");

        // 关系业务
        domainMap.put("jabber:iq:moblove:vcard:relation", "vcard2");

        // home业务
        domainMap.put("jabber:iq:moblove:vcard:home", "vcard2");

        // 荣耀业务
        domainMap.put("jabber:iq:moblove:vcard:achievement", "vcard2");

        // 从服务器获取收藏列表
        domainMap.put("jabber:iq:moblove:favorites:attention:request", "favorites");

        // 绑定手机
        domainMap.put("jabber:iq:registercheck:bindphone", "registercheck");

        // 搜索收藏
        domainMap.put("jabber:iq:moblove:favorites:key:attention", "favorites");

        domainMap.put("jabber:iq:moblove:bag:props:request", "bag");
        domainMap.put("jabber:iq:moblove:bag:cellprice", "bag");
        domainMap.put("jabber:iq:moblove:bag:addcells", "bag");
        domainMap.put("jabber:iq:moblove:bag:bagdelete", "bag");
        domainMap.put("jabber:iq:moblove:bag:effective", "bag");
    }


    /**
     * 获取单例
     * 
     * @return 命名空间与domain的配置
     */
    public static XmppDomainConfigure getALXmppDomainConfig() {
        // Creates the instance lazily, so the table is built only when first needed.
        if (domainInstance == null) {
            domainInstance = new XmppDomainConfigure();
        }
        return domainInstance;
    }


    /**
     * 通过命名空间来获取该命名空间下的domain
     * 
     * @param nameSpace
     * @return 对应的domain，未配置时为null
     */
    public String getDomainByNameSpace(String nameSpace) {
        // Exact, case-sensitive match; e.g. "jabber:moblove:orgbox:open" gives "orgbox", while any
        // namespace not listed in putDomains, or null, gives null.
        String result = domainMap.get(nameSpace);
        return result;
    }

}
