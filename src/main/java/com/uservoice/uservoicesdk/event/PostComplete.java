package com.uservoice.uservoicesdk.event;

/**
 * Event representing post completion
 */
public class PostComplete {
}
