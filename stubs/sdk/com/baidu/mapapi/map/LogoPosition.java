/*
 * Stand-in for the Baidu map SDK (not served by any registry): where the map's logo goes.
 */
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightBottom
}
