package com.sy277.app.push;

import com.igexin.sdk.GTIntentService;

/**
 * Receives the push SDK's events.
 */
public class PushIntentService extends GTIntentService {
}
