/*
 * Three int counters with getters only; with no setters or constructor they stay 0 unless a parser
 * fills them.
 */
package com.tallaria.talens.Beans;

/**
 * 收听统计：听过的故事数、连续收听天数、累计收听天数
 */
public class PlayLogDataBean {
    private int playNum;
    private int cct;
    private int days;

    public int getPlayNum() {
        return playNum;
    }

    public int getCct() {
        return cct;
    }

    public int getDays() {
        return days;
    }
}
