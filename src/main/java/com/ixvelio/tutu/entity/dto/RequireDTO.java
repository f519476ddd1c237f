package com.ixvelio.tutu.entity.dto;

/**
 * 需求信息
 */
public class RequireDTO {
}
