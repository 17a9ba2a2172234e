package com.selbenix.w2.activity.push;

import cn.jpush.android.service.JCommonService;

/**
 * Đẩy Hành vi liên quan
 *
 */
public class PushService extends JCommonService {
}
