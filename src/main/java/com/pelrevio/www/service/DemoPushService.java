package com.pelrevio.www.service;

import com.igexin.sdk.PushService;

/**
 * 推送服务: 交给推送SDK(PushManager.initialize)运行的服务，由SDK的 PushService 完成全部工作。
 */
public class DemoPushService extends PushService {
}
