/*
 * Adds no parameters beyond what QueryParameters itself supplies.
 */
package com.uservoice.uservoicesdk.ekm;

public class GetLanguagesQueryParameters extends QueryParameters {

}
