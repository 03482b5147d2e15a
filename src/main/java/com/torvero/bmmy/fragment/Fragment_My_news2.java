/*
 * Differs from its parent only in the page returned by getPage.
 */
package com.torvero.bmmy.fragment;

/**
 * 我的账户第二个标签：积分记录页面，其余同第一个标签
 */
public class Fragment_My_news2 extends Fragment_My_news1 {

    @Override
    protected String getPage() {
        return "integral_record.html";
    }
}
