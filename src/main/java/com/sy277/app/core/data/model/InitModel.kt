package com.sy277.app.core.data.model

/**
 * The init config the splash screen received, for the screens that read it later.
 */
object InitModel {
    /**
     * Null until the splash screen stores the config, so readers must handle null.
     */
    var initDV: InitDataVo? = null
}
