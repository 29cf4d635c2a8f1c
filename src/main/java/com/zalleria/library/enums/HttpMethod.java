/*
 * The two request methods a Task can declare.
 */
package com.zalleria.library.enums;

public enum HttpMethod {
	GET, POST;
}
