/*
 * Word book response: each word has a name, a number, an audio address and a list of definitions,
 * plus transient flags the list screen sets for edit mode, image state and finished download. As a
 * MultiSelectEntry, every word also carries the selection flag and the Intent from Entry.
 */
package com.ralbevo.vipmobile.phone.app.data;

import java.util.List;

/**
 * 生词本（vocabulary/2/getBank）：单词列表；每个单词带释义和列表界面的编辑/选中状态
 */
public class WorkBookInfo extends Entry {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条释义：词性和含义
     */
    public interface IDefineBean {
        String getSpeech();

        String getName();
    }

    public static class DataBean extends MultiSelectEntry {
        private String name;
        private int sn;
        private String mp3;
        private List<DefineBean> define;

        /**
         * Transient, so these screen states are left out of serialization and start as false on
         * every parsed word.
         */
        private transient boolean edit;
        private transient boolean imgState;
        private transient boolean finshDown;

        public String getName() {
            return name;
        }

        public int getSn() {
            return sn;
        }

        public void setSn(int sn) {
            this.sn = sn;
        }

        public String getMp3() {
            return mp3;
        }

        public List<DefineBean> getDefine() {
            return define;
        }

        public boolean getEdit() {
            return edit;
        }

        public void setEdit(boolean edit) {
            this.edit = edit;
        }

        public boolean getImgState() {
            return imgState;
        }

        public void setImgState(boolean imgState) {
            this.imgState = imgState;
        }

        public void setFinshDown(boolean finshDown) {
            this.finshDown = finshDown;
        }

        /**
         * Exposes speech and name from the response through the IDefineBean interface.
         */
        public static class DefineBean implements IDefineBean {
            private String speech;
            private String name;

            @Override
            public String getSpeech() {
                return speech;
            }

            @Override
            public String getName() {
                return name;
            }
        }
    }
}
