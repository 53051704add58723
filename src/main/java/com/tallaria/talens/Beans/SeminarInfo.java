/*
 * Read-only bean for one topic, category or ranking entry. All seven fields have getters only, so
 * values come from parsing, and id names the entry itself apart from value.
 */
package com.tallaria.talens.Beans;

/**
 * 专题/分类/排行榜：value 是查询故事用的类型 id，number 是其中的故事数
 */
public class SeminarInfo {
    private int id;
    private String title;
    private String introduce;
    private String info;
    private String img;
    private int number;
    private int value;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getInfo() {
        return info;
    }

    public String getImg() {
        return img;
    }

    public int getNumber() {
        return number;
    }

    public int getValue() {
        return value;
    }
}
