/*
 * Supplies two sample review entries. Only the review text and the creation time are set, so every
 * other field keeps its default value.
 */
package com.ixvelio.tutu.teset;

import com.ixvelio.tutu.entity.dto.ServiceInfoDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表测试数据
 */
public class CommentListTest {

    public static List<ServiceInfoDTO> getListData() {
        List<ServiceInfoDTO> commentList = new ArrayList<ServiceInfoDTO>();

        ServiceInfoDTO entity = new ServiceInfoDTO();
        entity.setEvaluateDesc("服务很周到，也很有耐心");
        // The time comes from the current clock, so the value changes on every call.
        entity.setEvaluateCreateTime(System.currentTimeMillis());

        commentList.add(entity);

        ServiceInfoDTO entity1 = new ServiceInfoDTO();
        entity1.setEvaluateDesc("不错不错，瞎吃还来");
        entity1.setEvaluateCreateTime(System.currentTimeMillis());
        commentList.add(entity1);
        return commentList;
    }
}
