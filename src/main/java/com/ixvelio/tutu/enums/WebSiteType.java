/*
 * Lists web pages, each with a numeric code, a title and an address, and resolves a code back to
 * its page by scanning every constant.
 */
package com.ixvelio.tutu.enums;

public enum WebSiteType {
    UserAgreement(1, "用户协议", "http://www.22.com/agreement.html"),
    AboutTutu(2, "关于兔兔助理", "http://www.22.com");
    private Integer code;


    /**
     * 标题
     */
    private String title;

    private String url;

    WebSiteType(int code, String title, String url) {
        this.code = code;
        this.title = title;
        this.url = url;
    }

    public Integer getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public static WebSiteType getTypeByCode(Integer code) {
        for (WebSiteType t : WebSiteType.values()) {
            // The lookup calls equals on the constant's own code, so a null argument simply fails
            // to match.
            if (t.getCode().equals(code)) {
                return t;
            }
        }
        // An unmatched code, including null, throws an exception instead of returning null.
        throw new IllegalArgumentException("未能找到匹配的WebSiteType:" + code);
    }
}
