/*
 * Declares no members and exists only as a type.
 */
package com.teltario.mobilemanager;

public final class EmptyUtils
{
}
