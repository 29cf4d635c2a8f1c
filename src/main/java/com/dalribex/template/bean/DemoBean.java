/*
 * Empty serializable class holding no fields, so instances carry no state.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

public class DemoBean implements Serializable{
}
