/*
 * Single-method callback that receives the whole query response as one String.
 */
package com.common.lib.listener;

/**
 * 商品详情查询结果，JSON 字符串
 */
public interface QuerySkuDetailListener {
    void onResponseData(String response);
}
