/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.sy277.app.core.data.model.mainpage;

public class AntiAddictionVo{
}
