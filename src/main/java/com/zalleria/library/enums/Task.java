/*
 * Lists the server calls the app can make. Each constant bundles a numeric ID, a display name, the
 * HttpMethod to use, and a URL built by appending a path to Config.URL when the enum loads. All
 * four constants use POST.
 */
package com.zalleria.library.enums;

import com.zalleria.library.Config;

public enum Task {
	// 登陆
	LOGIN(1, "登录", Config.URL + "interface/login", HttpMethod.POST),

	// 注册
	REGIST(2, "注册", Config.URL + "interface/register/doRegister",
			HttpMethod.POST),
	// 获取验证码
	GET_CAPCHA(3, "获取验证码", Config.URL + "interface/sendValidateCode",
			HttpMethod.POST),
	// 获取会员信息
	GET_USER_INFO(4, "获取会员信息", Config.URL + "interface/ucenter/findUser",
			HttpMethod.POST);

	/**
	 * Set only by the constructor; this type exposes only getters for them.
	 */
	private int taskID;
	private String taskName;
	private String url;
	private HttpMethod type;

	private Task(int taskID, String taskName, String url, HttpMethod type) {
		this.taskID = taskID;
		this.taskName = taskName;
		this.url = url;
		this.type = type;
	}

	public int getTaskID() {
		return taskID;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getUrl() {
		return url;
	}

	public HttpMethod getType() {
		return type;
	}

}
