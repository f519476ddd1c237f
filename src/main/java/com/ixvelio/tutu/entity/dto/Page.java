/*
 * Generic page of results with items, a next cursor and a total count; it has only getters, so it
 * is filled by deserialization.
 */
package com.ixvelio.tutu.entity.dto;

import java.util.List;

/**
 * 分页数据
 */
public class Page<T> {
    private List<T> data;
    // 下一页游标，0表示没有更多
    private long start;
    private long totalCount;

    public List<T> getData() {
        return data;
    }

    public long getStart() {
        return start;
    }

    public long getTotalCount() {
        return totalCount;
    }
}
