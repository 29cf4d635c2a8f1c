package com.dalribex.template.iconstant;

/**
 * 应用内常量（LoadingActivity 实现；接口加密、地址等配置见 IConfig）
 */
public interface IConstant {
}
