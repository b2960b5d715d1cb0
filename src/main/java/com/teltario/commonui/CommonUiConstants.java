/*
 * Declares no members, so it provides no constants.
 */
package com.teltario.commonui;

public final class CommonUiConstants
{
}
