package com.uservoice.uservoicesdk;

/**
 * Texts the translated spinner adapters show for an empty choice.
 */
public final class StringIds {
    private StringIds() {
    }

    public static int noneText = R.string.uv_select_one;

    public static int noneDropDownText = R.string.uv_select_none;
}
