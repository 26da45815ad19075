package com.sy277.app.core.data.model.video;

import com.sy277.app.core.data.model.mainpage.figurepush.GameFigurePushVo;

/**
 * 视频数据模型
 */
public class GameVideoInfoVo extends GameFigurePushVo {
}
