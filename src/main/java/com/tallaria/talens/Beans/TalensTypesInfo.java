/*
 * A type group that carries only a name, read through its getter.
 */
package com.tallaria.talens.Beans;

/**
 * 故事类型分组
 */
public class TalensTypesInfo {
    private String name;

    public String getName() {
        return name;
    }
}
