package com.ixvelio.tutu.entity.dto;

/**
 * 微信支付凭证
 */
public class WeChatPayInfoDTO {
}
