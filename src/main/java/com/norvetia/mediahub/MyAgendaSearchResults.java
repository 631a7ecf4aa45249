package com.norvetia.mediahub;

/**
 * One agenda row: an EventSearchResults row with its list level (1 day, 2 session) and whether the
 * session was prepopulated (1) and so cannot be removed.
 */
public class MyAgendaSearchResults extends EventSearchResults {
    private Integer level = null;
    private Integer prePop = null;

    public void setLevel(Integer value) {
        level = value;
    }

    public Integer getLevel() {
        return level;
    }

    public void setPrePop(Integer value) {
        prePop = value;
    }

    public Integer getPrePop() {
        return prePop;
    }
}
