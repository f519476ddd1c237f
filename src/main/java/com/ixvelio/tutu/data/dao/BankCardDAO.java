/*
 * Wraps two bank-card server calls as static methods: each copies its arguments into a request
 * object, sends it with syncRequest on a new HttpEngine and returns the typed response. No state
 * is kept between calls. HttpException and IOException are caught and printed, so callers get null
 * instead of an exception and must check for it.
 */
package com.ixvelio.tutu.data.dao;

import com.ixvelio.tutu.data.sdk.HttpEngine;
import com.ixvelio.tutu.data.sdk.exception.HttpException;
import com.ixvelio.tutu.data.sdk.models.request.BindCardInfoRequest;
import com.ixvelio.tutu.data.sdk.models.request.BindCardRequest;
import com.ixvelio.tutu.data.sdk.models.response.BindCardInfoResponse;
import com.ixvelio.tutu.data.sdk.models.response.BindCardResponse;

import java.io.IOException;

public class BankCardDAO {

    //绑定银行卡
    public static BindCardResponse bindCard(String bankName, String cardNo, String province, String openingBank, String realName){
        // A new engine per call; its second type argument must match the class passed to
        // syncRequest below.
        HttpEngine<BindCardRequest, BindCardResponse> httpEngine = new HttpEngine<BindCardRequest, BindCardResponse>();
        BindCardRequest httpRequest = new BindCardRequest();
        httpRequest.setBankName(bankName);
        httpRequest.setCardNo(cardNo);
        httpRequest.setProvince(province);
        httpRequest.setOpeningBank(openingBank);
        httpRequest.setRealName(realName);
        try {
            BindCardResponse response = httpEngine.syncRequest(httpRequest, BindCardResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the two caught exceptions, so null here means the request did
        // not complete.
        return null;
    }

    /**
     *获取银行卡信息
     */
    public static BindCardInfoResponse bindCardInfo(String uid){
        HttpEngine<BindCardInfoRequest, BindCardInfoResponse> httpEngine = new HttpEngine<BindCardInfoRequest, BindCardInfoResponse>();
        BindCardInfoRequest httpRequest = new BindCardInfoRequest();
        // The uid is forwarded unchanged, with no blank check before the request is sent.
        httpRequest.setUid(uid);
        try {
            BindCardInfoResponse response = httpEngine.syncRequest(httpRequest, BindCardInfoResponse.class);
            return response;
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Same failure convention as bindCard: null only after a caught exception.
        return null;
    }


}
