package com.drarivik.rescueapp.service;

import com.igexin.sdk.PushService;

//个推消息接收服务
public class GeTuiPushService extends PushService {
}
