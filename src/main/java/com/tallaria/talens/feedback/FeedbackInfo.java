/*
 * One feedback entry with id, type, title, content, time and replies, all read-only and filled by
 * parsing. replys is null until set, which callers check for, and each Reply carries only its
 * text.
 */
package com.tallaria.talens.feedback;

import java.util.List;

/**
 * 我的反馈列表中的一条：反馈本身和它的回复
 */
public class FeedbackInfo {
    private int id;
    private String type;
    private String title;
    private String content;
    private String time;
    private List<Reply> replys;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public List<Reply> getReplys() {
        return replys;
    }

    public static class Reply {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
