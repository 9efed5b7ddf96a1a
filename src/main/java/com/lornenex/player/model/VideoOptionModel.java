/*
 * Holds one named option for a category, storing either an int or a String value. valueType
 * records which of the two is meaningful, and the constructors and value setters keep that tag in
 * step.
 */
package com.lornenex.player.model;

public class VideoOptionModel {
    public static final int VALUE_TYPE_INT = 0;           // 数值类型
    public static final int VALUE_TYPE_STRING = 1;        // 字符串类型

    int category;
    String name;
    int valueInt;
    String valueString;
    /**
     * Either VALUE_TYPE_INT or VALUE_TYPE_STRING; the field not in use keeps its default, 0 or
     * null.
     */
    int valueType;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
        this.valueType = VALUE_TYPE_INT;
    }

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueString = value;
        this.valueType = VALUE_TYPE_STRING;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return valueInt;
    }

    public String getValueString() {
        return valueString;
    }

    public int getValueType() {
        return valueType;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
        this.valueType = VALUE_TYPE_INT;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
        this.valueType = VALUE_TYPE_STRING;
    }

    /**
     * Changes only the tag and leaves both stored values untouched, so readers then use whichever
     * field the new tag names.
     */
    public void setValueType(int valueType) {
        this.valueType = valueType;
    }
}
