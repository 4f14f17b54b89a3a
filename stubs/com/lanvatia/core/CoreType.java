// Stand-in for the Lanvatia speech-evaluation engine SDK (not served by any registry): only the members this app calls.
package com.lanvatia.core;

public enum CoreType {
    en_word_score("en.word.score", 192),
    en_sent_score("en.sent.score", 193),
    en_pred_score("en.pred.score", 194),
    en_sent_rec("en.sent.rec", 195),
    en_scne_exam("en.scne.exam", 196),
    en_oesy_exam("en.oesy.exam", 197),
    en_pict_exam("en.pict.exam", 198),
    en_prtl_exam("en.prtl.exam", 199),
    en_sent_syn("en.sent.syn", 200),
    cn_sent_syn("cn.sent.syn", 201);

    private final String type;
    private final int value;

    CoreType(String type, int value) {
        this.type = type;
        this.value = value;
    }

    public String getType() { return type; }

    public int getValue() { return value; }

    /** @return the core type with this value, or null */
    public static CoreType getCoreType(int value) {
        for (CoreType t : values()) {
            if (t.value == value) {
                return t;
            }
        }
        return null;
    }
}
