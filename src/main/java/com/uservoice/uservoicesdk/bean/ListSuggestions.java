package com.uservoice.uservoicesdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of suggestions plus the paging info inherited from ListResponseBean.
 */
public class ListSuggestions extends ListResponseBean {

    private List<Suggestion> suggestions = new ArrayList<Suggestion>();

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(final List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
