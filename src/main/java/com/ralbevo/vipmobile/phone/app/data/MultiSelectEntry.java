package com.ralbevo.vipmobile.phone.app.data;

/**
 * 可多选列表中的一项
 */
public class MultiSelectEntry extends Entry {
}
