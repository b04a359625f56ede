/*
 * Three nested levels hold one speech result: SpeechRecognitionBean holds a MergedResBean, which
 * holds a SemanticFormBean with the parsed and raw text. Every level starts null. A reader
 * reaching the text through getMerged_res().getSemantic_form() must check each step for null
 * first.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class SpeechRecognitionBean implements Serializable {
    private SpeechRecognitionBean.MergedResBean merged_res;

    public SpeechRecognitionBean.MergedResBean getMerged_res() {
        return merged_res;
    }

    public void setMerged_res(SpeechRecognitionBean.MergedResBean merged_res) {
        this.merged_res = merged_res;
    }

    public static class MergedResBean implements Serializable {
        private SpeechRecognitionBean.MergedResBean.SemanticFormBean semantic_form;

        public SpeechRecognitionBean.MergedResBean.SemanticFormBean getSemantic_form() {
            return semantic_form;
        }

        public void setSemantic_form(SpeechRecognitionBean.MergedResBean.SemanticFormBean semantic_form) {
            this.semantic_form = semantic_form;
        }

        /**
         * Both texts are plain strings; nothing here ties parsed_text to raw_text or requires
         * either one to be set.
         */
        public static class SemanticFormBean implements Serializable {
            private String parsed_text;
            private String raw_text;

            public String getParsed_text() {
                return parsed_text;
            }

            public void setParsed_text(String parsed_text) {
                this.parsed_text = parsed_text;
            }

            public String getRaw_text() {
                return raw_text;
            }

            public void setRaw_text(String raw_text) {
                this.raw_text = raw_text;
            }
        }
    }
}
