/*
 * Empty marker type with no fields or methods; only its class carries meaning.
 */
package com.sy277.app.core.data.model.nodata;

public class BlankDataVo {
}
