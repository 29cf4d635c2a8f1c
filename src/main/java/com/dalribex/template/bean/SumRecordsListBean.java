package com.dalribex.template.bean;

import java.util.List;

public class SumRecordsListBean extends BaseBean {
    private int pageNumber;
    private int pageSize;
    private List list;
}
