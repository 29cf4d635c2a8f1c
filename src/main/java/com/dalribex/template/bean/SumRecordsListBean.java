/*
 * Keeps a page number and a page size, both 0 until assigned, and a raw List.
 */
package com.dalribex.template.bean;

import com.zalleria.library.bean.BaseBean;

import java.util.List;

public class SumRecordsListBean extends BaseBean {
    private int pageNumber;
    private int pageSize;
    private List list;
}
