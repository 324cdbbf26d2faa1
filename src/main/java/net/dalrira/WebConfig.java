/*
 * Settings for showing a web page: a URL, a title, optional POST data and parameters, and flags
 * for the back button, the title bar and going back. Some fields are only written (backVisible,
 * params, titleHidden), while others are only read (errorMessage, goBackEnabled, postData), so
 * this class never fills the read-only ones itself.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.Map;

public class WebConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    public ChargeItem chargeItem;
    public UserProfile data;
    public String title;
    private boolean backVisible;
    private String errorMessage;
    private boolean goBackEnabled;
    /**
     * A raw Map, so keys and values of any type are accepted without checks.
     */
    private Map params;
    private Map<String,String> postData;
    private boolean titleHidden;
    private String url;

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String,String> getPostData() {
        return postData;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGoBackEnabled() {
        return goBackEnabled;
    }

    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleHidden(boolean titleHidden) {
        this.titleHidden = titleHidden;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Holds nothing but its serial id. Its name matches the field title without clashing, because
     * Java keeps type names and field names apart.
     */
    public static class title implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
