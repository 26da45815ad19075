package com.sy277.app.push;

import com.igexin.sdk.PushService;

/**
 * The service the push SDK runs in the app's process.
 */
public class DemoPushService extends PushService {
}
