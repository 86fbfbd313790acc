package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 车型筛选条件（仅作列表元素类型）
 */
public class CartypeTiaoBean extends BeanBase {
}
