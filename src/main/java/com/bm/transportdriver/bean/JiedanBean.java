package com.bm.transportdriver.bean;

import com.bm.transportdriver.base.BeanBase;

/**
 * 接单（未使用）
 */
public class JiedanBean extends BeanBase {
}
