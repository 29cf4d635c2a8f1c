/*
 * Empty Serializable base that beans extend so they can be passed as Serializable.
 */
package com.zalleria.library.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
