/*
 * Each constant carries a fixed int that is exposed through getRequestCode.
 */
package com.ixvelio.tutu.enums;

/**
 * 跳转页面时，intent Request code
 */
public enum IntentRequestType {
    /**
     * 从相册中获取
     */
    enterAlbum(0),
    /**
     * 打开相机拍照
     */
    takePhotograph(1),
    /**
     * 地图定位
     */
    MAP(2),
    /**
     * 银联支付
     */
    UNIONPAY(10);
    /**
     * 编码
     */
    private int code;

    /**
     * The codes are 0, 1, 2 and 10, and keeping them distinct lets a returned code identify which
     * constant it came from.
     */
    private IntentRequestType(int _code) {
        this.code = _code;
    }

    /**
     * 获取编码
     */
    public int getRequestCode() {
        return code;
    }


}
