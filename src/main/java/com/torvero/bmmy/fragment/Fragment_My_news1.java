/*
 * Reuses HomeFragment3_1 as it is, changing only the page that getPage names.
 */
package com.torvero.bmmy.fragment;

/**
 * 我的账户第一个标签：消费记录页面，其余同 HomeFragment3_1
 */
public class Fragment_My_news1 extends HomeFragment3_1 {

    @Override
    protected String getPage() {
        return "consume_record.html";
    }
}
