package com.selbenix.w2.activity.zuohua;

/**
 * 为列表的每一行创建侧滑菜单项
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
